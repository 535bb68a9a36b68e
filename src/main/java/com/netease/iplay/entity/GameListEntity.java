package com.netease.iplay.entity;

import java.util.List;

/**
 * The games to follow, in three groups: special-zone games, the maker's games and chosen games.
 */
public class GameListEntity {

    private List<AttentionEntity> special_zone_games;
    private List<AttentionEntity> ntes_games;
    private List<AttentionEntity> chosen_games;

    public List<AttentionEntity> getSpecial_zone_games() {
        return special_zone_games;
    }

    public List<AttentionEntity> getNtes_games() {
        return ntes_games;
    }

    public List<AttentionEntity> getChosen_games() {
        return chosen_games;
    }
}
