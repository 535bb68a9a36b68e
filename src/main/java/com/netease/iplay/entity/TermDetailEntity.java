package com.netease.iplay.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 礼包/福利某一期的详情（/ka/api/app/card/detail）
 */
public class TermDetailEntity implements Serializable {
    /** card_type of a physical prize (welfare) */
    public static final String SUBSTANTIAL_BOON = "2";

    private List<TermEntity> terms;
    private int seq;
    private String term_id;
    private String card_id;
    private String card_name;
    private String card_type;
    private boolean is_welfare;
    private String data;
    private String game_id;
    private String game_name;
    private String game_pic_url;
    private boolean is_mobile_game;
    private String card_cover_pic_url;
    private int status;
    private List<String> pics;
    private int pic_set_id;
    private String taohao_delay;
    private int taohao_type;
    private List<OtherCardOfThisGameEntity> cards_with_same_game;
    private Float card_rate;
    private String card_detail_info;
    private String card_guide_info;
    private String user_yaohao_seqs;
    private String begin_time;
    private String expire_time;
    private String end_time;
    private String yaohao_end_time_estimated;
    private int begin_time_left;
    private Integer card_key_amount;
    private String person_time;
    private Integer percent;
    private Integer first_credit;
    private Integer not_first_credit;

    public List<TermEntity> getTerms() {
        return terms;
    }

    public int getSeq() {
        return seq;
    }

    public String getTerm_id() {
        return term_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_type() {
        return card_type;
    }

    public boolean is_welfare() {
        return is_welfare;
    }

    public String getData() {
        return data;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_pic_url() {
        return game_pic_url;
    }

    public boolean getIs_mobile_game() {
        return is_mobile_game;
    }

    public String getCard_cover_pic_url() {
        return card_cover_pic_url;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getPic_set_id() {
        return pic_set_id;
    }

    public String getTaohao_delay() {
        return taohao_delay;
    }

    public int getTaohao_type() {
        return taohao_type;
    }

    public List<OtherCardOfThisGameEntity> getCards_with_same_game() {
        return cards_with_same_game;
    }

    public Float getCard_rate() {
        return card_rate;
    }

    public String getCard_detail_info() {
        return card_detail_info;
    }

    public String getCard_guide_info() {
        return card_guide_info;
    }

    public String getUser_yaohao_seqs() {
        return user_yaohao_seqs;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getYaohao_end_time_estimated() {
        return yaohao_end_time_estimated;
    }

    public int getBegin_time_left() {
        return begin_time_left;
    }

    public Integer getCard_key_amount() {
        return card_key_amount;
    }

    public String getPerson_time() {
        return person_time;
    }

    public Integer getPercent() {
        return percent;
    }

    public Integer getFirst_credit() {
        return first_credit;
    }

    public Integer getNot_first_credit() {
        return not_first_credit;
    }
}
