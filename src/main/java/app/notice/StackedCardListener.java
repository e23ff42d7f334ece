/*
 * Keeps a final reference to one StackedCard while acting as a
 * NotificationGroupView.ClearAppListener.
 */
package app.notice;

/**
 * Ties a group's clear panel to its stacked card.
 */
public final class StackedCardListener implements NotificationGroupView.ClearAppListener {
    public final StackedCard card;

    public StackedCardListener(StackedCard card) {
        this.card = card;
    }
}
