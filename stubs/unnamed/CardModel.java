// Stand-in for the caller-ID SDK's aftercall card (unnamed.CardModel), which the tree lacks: a card's id, view type,
// texts, views and click listener as the card adapter reads them (all empty: the SDK's cards are not rebuilt).
package unnamed;

import android.view.View;

public class CardModel {
    public enum CardClickType { CARD, FEATURE, ALTERNATIVE, SMALL_ICON }

    /** Told when a card or one of its side slots is tapped. */
    public interface CardClickListener {
        void onCardClick(CardModel card);

        void onSlotClick(CardModel card, boolean right);
    }

    public int getId() {
        return 0;
    }

    public int getViewType() {
        return 0;
    }

    public boolean isHistoryCard() {
        return false;
    }

    public String getDismissKey() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public CardClickListener getClickListener() {
        return null;
    }

    public CardClickType getClickType() {
        return CardClickType.CARD;
    }

    public View getIconLargeView() {
        return null;
    }

    public View getIconSmallView() {
        return null;
    }

    public View getExtraView() {
        return null;
    }

    public View getCardView() {
        return null;
    }

    public View getLeftView() {
        return null;
    }

    public View getRightView() {
        return null;
    }
}
