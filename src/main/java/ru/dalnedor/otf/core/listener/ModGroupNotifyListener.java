package ru.dalnedor.otf.core.listener;

/**
 * Asks the outer list to redraw the modifier group with this id.
 */
public interface ModGroupNotifyListener {
    void notifyGroup(int groupID);
}
