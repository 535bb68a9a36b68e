package com.netease.iplay.mine.base;

/**
 * A page whose rows can be deleted in an edit mode, switched by the screen's edit button.
 */
public interface EditableFragment {

    boolean isEditing();

    void toggleEdit();
}
