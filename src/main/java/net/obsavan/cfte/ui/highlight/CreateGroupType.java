/*
 * create tests only for Linked; every other value yields a plain group.
 */
package net.obsavan.cfte.ui.highlight;

/**
 * The kind of group CFHighLighter.create gives: Default for a plain group, Linked for one whose
 * highlights can also be read and removed by index.
 */
public enum CreateGroupType {
    Default,
    Linked
}
