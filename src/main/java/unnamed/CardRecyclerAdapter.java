/*
 * Shows a list of CardModel objects in a RecyclerView. Each card is drawn from its own fields or
 * from a view it supplies. setCards and removeCard both end by replacing the list and rebinding
 * everything, and the dismissal keys recorded by removeCard keep those cards out of every later
 * list. onCreateViewHolder picks one of three layouts by view type. bindCard then fills the holder
 * by card id. Cards with ids 720 and 740 are expected to also report view type 720 or 740, because
 * only those holders look up the feature views that their branches use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.Configs;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.data_models.ColorCustomization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CardRecyclerAdapter extends RecyclerView.Adapter {


    /**
     * Ignores frameInfo and returns the same SRC_ATOP tint for every frame; SRC_ATOP recolours
     * only the pixels the Lottie layer already draws.
     */
    private static ColorFilter createIconFilter(int color, LottieFrameInfo<ColorFilter> frameInfo) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private static ColorFilter createOkFilter(int color, LottieFrameInfo<ColorFilter> frameInfo) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private static ColorFilter createStarFilter(int color, LottieFrameInfo<ColorFilter> frameInfo) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Tag passed to every Logger call in this adapter.
     */
    private static final String TAG = "CardRecyclerAdapter";
    private Configs configs;
    /**
     * Maps an adapter position to the CardView last bound there; bindCard overwrites the entry
     * whenever a position is bound again.
     */
    private Map cardHolderMap;
    private ArrayList cards = new ArrayList();
    private Context context;
    /**
     * Kept from the constructor; no shown method reads it.
     */
    private RecyclerView recyclerView;
    /**
     * One flag shared by the whole adapter rather than one per holder, so every card with id 510
     * toggles the same state; it starts true.
     */
    private boolean expanded = true;
    /**
     * Dismiss keys removed through removeCard; they stay for the adapter's lifetime, so setCards
     * drops matching cards from any later list too.
     */
    private ArrayList dismissedCardIds = new ArrayList();
    private ArrayList pendingCards = new ArrayList();

    /**
     * cards must be non-null, since its size is logged before anything else. The first setCards
     * call filters against an empty dismissed list, so nothing is removed here.
     */
    public CardRecyclerAdapter(Context context, ArrayList cards, RecyclerView recyclerView) {

        Logger.debug(TAG, "RecyclerAdapter constructor cards.size = " + cards.size());
        this.recyclerView = recyclerView;

        this.configs = CalldoradoApplication.k0(context).m();
        this.context = context;
        this.cardHolderMap = new HashMap();
        setCards(cards);
    }

    /**
     * Used only for card id 510. Each click reports interaction 510 and flips the shared expanded
     * flag. Because the flag starts true, the first click sets it to false and lifts the line
     * limit, and the next click sets it back to true and caps the body at three lines with an
     * ending ellipsis.
     */
    private void setupExpandOnClick(final CardViewHolder holder, final CardModel card) {
        holder.textContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractionScoreStore.getInstance(getContext(CardRecyclerAdapter.this))
                        .reportInteraction(510);
                if (!isExpanded(CardRecyclerAdapter.this)) {
                    setExpanded(CardRecyclerAdapter.this, true);
                    holder.body.setMaxLines(3);
                    holder.body.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    setExpanded(CardRecyclerAdapter.this, false);
                    holder.body.setMaxLines(Integer.MAX_VALUE);
                    holder.body.setEllipsize(null);
                }
                if (!card.isHistoryCard()) {
                    StatsReceiver.f(getContext(CardRecyclerAdapter.this), "aftercall_click_history");
                }
            }
        });
    }

    /**
     * Reports only ACTION_DOWN, so one tap gives one event. It returns false so the touch is not
     * consumed.
     */
    private boolean onNativeTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            StatsReceiver.w(context, "ac_click_native", null);
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public long getItemId(int position) {
        // The card id, not the position, is the item id, so two cards with the same id give the
        // same value.
        return ((CardModel) this.cards.get(position)).getId();
    }

    /**
     * Any exception, such as a position outside the list, yields -1, which onCreateViewHolder
     * treats like any other unmatched type and inflates the plain layout.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            return ((CardModel) this.cards.get(position)).getViewType();
        } catch (Exception e) {
            return -1;
        }
    }

    public CardModel getCard(int position) {
        return (CardModel) this.cards.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {

        CardViewHolder holder = (CardViewHolder) _holder;
        bindCard(holder, position);
    }

    /**
     * Lays a full-size transparent view on top of the card only to log native clicks. Its listener
     * returns false, so ACTION_DOWN is passed on to the views underneath and the card still reacts
     * to taps.
     */
    public void addTouchOverlay(CardView cardView) {
        View touchOverlay = new View(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        touchOverlay.setLayoutParams(params);

        int transparentColor = Color.parseColor("#00000000");
        touchOverlay.setBackgroundColor(transparentColor);

        touchOverlay.setOnTouchListener((view, event) -> onNativeTouch(view, event));
        cardView.addView(touchOverlay);
    }


    /**
     * Works on a copy of the list and removes only the first card whose dismiss key matches.
     * TextUtils.equals makes a null key match a card whose key is null. The key is recorded even
     * if another card with the same key remains, and the setCards call at the end then filters
     * those out as well.
     */
    public void removeCard(String dismissKey) {
        ArrayList _cards = new ArrayList(this.cards);
        int i = 0;
        while (true) {
            if (i >= _cards.size()) {
                break;
            } else if (TextUtils.equals(((CardModel) _cards.get(i)).getDismissKey(), dismissKey)) {
                _cards.remove(i);
                dismissedCardIds.add(dismissKey);
                break;
            } else {
                i++;
            }
        }
        setCards(_cards);
    }

    /**
     * Removes dismissed cards from the passed list itself through its iterator, so the caller's
     * list is changed too. It then adopts that list and calls notifyDataSetChanged, which rebinds
     * every visible item.
     */
    public void setCards(ArrayList _cards) {
        Iterator<CardModel> iterator = _cards.listIterator();
        while (iterator.hasNext()) {
            CardModel card = (CardModel) iterator.next();
            if (dismissedCardIds.contains(card.getDismissKey())) {
                iterator.remove();
            }
        }
        this.cards = _cards;
        notifyDataSetChanged();
    }

    /**
     * Static accessors used by the anonymous listeners below to reach the adapter's private state.
     */
    static boolean isExpanded(CardRecyclerAdapter adapter) {
        return adapter.expanded;
    }

    static void setExpanded(CardRecyclerAdapter adapter, boolean expanded) {
        adapter.expanded = expanded;
    }

    static Context getContext(CardRecyclerAdapter adapter) {
        return adapter.context;
    }

    /**
     * Despite the parameter name, it matches on getId and returns the first match, or null when no
     * card has that id.
     */
    public CardModel findCardByType(int type) {
        Iterator it = this.cards.iterator();
        while (it.hasNext()) {
            CardModel c = (CardModel) it.next();
            if (c.getId() == type) {
                return c;
            }
        }
        return null;
    }

    /**
     * Two paths. Most ids build the card from title, body, icons and extra view. The ids listed in
     * the first test instead insert the card's own prebuilt view. Holders are recycled, so
     * listeners and visibility are reset on each bind. Any exception, such as a null body on a 740
     * card, is caught, printed and logged with the value of configs.e().E(), leaving the holder
     * partly bound.
     */
    public void bindCard(final CardViewHolder holder, final int position) {
        try {
            final CardModel card = (CardModel) this.cards.get(position);
            // Cards with these ids supply their whole view through getCardView and go to the else
            // branch below.
            if (!(card.getId() == 410 || card.getId() == 420 || card.getId() == 400 || card.getId() == 351 || card.getId() == 500 || card.getId() == 360 || card.getId() == 680 || card.getId() == 690 || card.getId() == 310 || card.getId() == 750 || card.getId() == 730)) {
                if (card.getTitle() == null || card.getTitle().isEmpty()) {
                    // Hidden here and shown again below when a later card has a title.
                    holder.title.setVisibility(View.GONE);
                } else {
                    holder.title.setText(card.getTitle());
                    holder.title.setVisibility(View.VISIBLE);
                }
                if (card.getBody() == null || card.getBody().isEmpty()) {
                    holder.body.setVisibility(View.GONE);
                } else {
                    holder.body.setText(card.getBody());
                    holder.body.setVisibility(View.VISIBLE);
                }
                // Id 510 starts collapsed at three lines; setupExpandOnClick, attached further
                // down, toggles it.
                if (card.getId() == 510) {
                    holder.body.setMaxLines(3);
                    holder.body.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (card.getId() == 370) {
                    holder.cardView.setCardBackgroundColor(Color.parseColor("#c91e1a"));
                    // -1 is the packed colour 0xFFFFFFFF, so title and body turn white on the red
                    // background.
                    holder.title.setTextColor(-1);
                    holder.body.setTextColor(-1);
                }
                // Id 520 starts at two lines. A click removes the limit when exactly two lines are
                // shown and goes back to two when more are shown; any other count, such as one
                // line, leaves it as is.
                if (card.getId() == 520) {
                    holder.body.setMaxLines(2);
                    holder.body.setEllipsize(TextUtils.TruncateAt.END);
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (holder.body.getLineCount() == 2) {
                                holder.body.setMaxLines(Integer.MAX_VALUE);
                            } else if (holder.body.getLineCount() > 2) {
                                holder.body.setMaxLines(2);
                            }
                            InteractionScoreStore.getInstance(CardRecyclerAdapter.this.getContext(CardRecyclerAdapter.this)).reportInteraction(520);
                            StatsReceiver.w(CardRecyclerAdapter.this.getContext(CardRecyclerAdapter.this), "aftercall_quote_card_clicked", null);
                        }
                    });
                }


                if (card.getId() == 720) {

                    // The feature holder's views (featureText, featureCard, animationView) are
                    // only looked up for view type 720 or 740, so this branch depends on the
                    // card's view type matching its id.
                    int primaryColor = CalldoradoApplication.k0(context).q().e(context);
                    int accentColor = CalldoradoApplication.k0(context).q().o();
                    // Alpha 30 out of 255 makes the card background about 12% opaque; for example,
                    // primary 0xFF2196F3 becomes 0x1E2196F3.
                    int cardBgColor = ColorUtils.setAlphaComponent(CalldoradoApplication.k0(context).q().e(context), 30);

                    holder.featureText.setTextColor(primaryColor);
                    holder.featureText.setText(LocalizedStrings.resolveStrings(context).getTryItCaption());
                    holder.cardView.setCardBackgroundColor(cardBgColor);
                    holder.featureCard.setBackgroundColor(CalldoradoApplication.k0(context).q().l());

                    // Wraps the background drawable and tints it as well, so a shaped background
                    // such as a rounded shape takes the same colour.
                    Drawable cardDrawable = holder.featureCard.getBackground();
                    Drawable cardDrawable2 = DrawableCompat.wrap(cardDrawable);
                    DrawableCompat.setTint(cardDrawable2, CalldoradoApplication.k0(context).q().l());
                    holder.featureCard.setBackground(cardDrawable2);

                    // Recolours the Lottie layers named "star 0" and "star 1" and everything below
                    // them with the primary colour, and the "ok" layer with the accent colour.
                    holder.animationView.addValueCallback(new KeyPath("star 0", "**"), LottieProperty.COLOR_FILTER, frameInfo -> createIconFilter(primaryColor, frameInfo));
                    holder.animationView.addValueCallback(new KeyPath("star 1", "**"), LottieProperty.COLOR_FILTER, frameInfo -> createStarFilter(primaryColor, frameInfo));
                    holder.animationView.addValueCallback(new KeyPath("ok", "**"), LottieProperty.COLOR_FILTER, frameInfo -> createOkFilter(accentColor, frameInfo));

                    // The feature button reacts only when the card's click type is FEATURE; other
                    // click types leave it without a listener.
                    if (card.getClickListener() != null && card.getClickType() == CardModel.CardClickType.FEATURE) {
                        holder.featureCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                card.getClickListener().onCardClick(card);
                            }
                        });
                    }
                } else if (card.getId() == 740) {
                    // Stores the current time through configs.j().b0 each time a 740 card is
                    // bound, including every rebind.
                    CalldoradoApplication.k0(context).m().j().b0(System.currentTimeMillis());
                    int primaryColor = CalldoradoApplication.k0(context).q().e(context);
                    int cardBgColor = ColorUtils.setAlphaComponent(CalldoradoApplication.k0(context).q().e(context), 30);

                    // A null body throws here and is caught by bindCard's catch. When the body
                    // equals the news-weather update text, the button is hidden and the body keeps
                    // the plain text set above.
                    if (card.getBody().equals(LocalizedStrings.resolveStrings(context).getNewsWeatherUpdateMessage())) {

                        holder.featureCard.setVisibility(View.GONE);

                    } else {

                        String linkText = LocalizedStrings.resolveStrings(context).getReadMoreTitle();

                        // For example, body "Terms" and link "Read" give "Terms \n Read".
                        SpannableString spannableString
                                = new SpannableString(card.getBody() + " \n " + linkText);

                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://legal.example/usage-and-privacy-terms/v1/"));
                                getContext(CardRecyclerAdapter.this).startActivity(mIntent);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        };
                        // The span runs from the first occurrence of the link text to the end; in
                        // the example that is indices 8 to 12. If the body itself contains the
                        // link text, the span starts inside the body instead.
                        spannableString.setSpan(clickableSpan, spannableString.toString().indexOf(linkText), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        holder.body.setText(spannableString);
                        // Without LinkMovementMethod the ClickableSpan would not receive taps; the
                        // transparent highlight hides the press colour.
                        holder.body.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.body.setHighlightColor(Color.TRANSPARENT);
                    }

                    holder.featureText.setTextColor(primaryColor);
                    holder.featureText.setText(LocalizedStrings.resolveStrings(context).getYesAccept());
                    holder.cardView.setCardBackgroundColor(cardBgColor);
                    holder.featureCard.setBackgroundColor(CalldoradoApplication.k0(context).q().l());

                    Drawable cardDrawable = holder.featureCard.getBackground();
                    Drawable cardDrawable2 = DrawableCompat.wrap(cardDrawable);
                    DrawableCompat.setTint(cardDrawable2, CalldoradoApplication.k0(context).q().l());
                    holder.featureCard.setBackground(cardDrawable2);

                    // Listener only for ALTERNATIVE click type. The button hides itself only when
                    // the body is the terms-updated text, and the card's listener runs in every
                    // case.
                    if (card.getClickListener() != null && card.getClickType() == CardModel.CardClickType.ALTERNATIVE) {
                        holder.featureCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // hide after clicked
                                if (card.getBody().equals(LocalizedStrings.resolveStrings(CardRecyclerAdapter.this.getContext(CardRecyclerAdapter.this)).getTermsUpdatedMessage())) {
                                    holder.featureCard.setVisibility(View.GONE);
                                }
                                card.getClickListener().onCardClick(card);
                            }
                        });
                    }
                } else {


                    if (card.getIconLargeView() != null) {
                        Logger.debug(TAG, "iconLarge at position: " + position + " not null type = " + card.getId());

                        // Clears the container first because a recycled holder may still show the
                        // previous card's view.
                        holder.iconLarge.removeAllViews();
                        holder.iconLarge.addView(card.getIconLargeView());
                        holder.iconLarge.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconLarge.setVisibility(View.GONE);
                    }

                    if (card.getIconSmallView() != null) {
                        Logger.debug(TAG, "iconSmall at position: " + position + " not null type = " + card.getId());

                        // Resets the listener and clickability left by a previous card before
                        // deciding whether this card's SMALL_ICON click applies.
                        holder.iconSmall.setOnClickListener(null);
                        holder.iconSmall.setClickable(false);
                        if (card.getClickListener() != null && card.getClickType() == CardModel.CardClickType.SMALL_ICON) {
                            holder.iconSmall.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    card.getClickListener().onCardClick(card);
                                }
                            });
                        }
                        holder.iconSmall.removeAllViews();
                        holder.iconSmall.addView(card.getIconSmallView());
                        holder.iconSmall.setVisibility(View.VISIBLE);
                    } else {
                        holder.iconSmall.setVisibility(View.GONE);
                    }


                    if (card.getExtraView() == null) {
                        holder.extraContainer.setVisibility(View.GONE);
                    } else {
                        holder.extraContainer.removeAllViews();
                        holder.extraContainer.addView(card.getExtraView());
                        holder.extraContainer.setVisibility(View.VISIBLE);
                    }

                }
                // 16 is Gravity.CENTER_VERTICAL.
                holder.textContainer.setGravity(16);
                // Uses the position as the CardView's id, so ids change whenever items are rebound
                // at new positions.
                holder.cardView.setId(position);

                // Keeps the quote listener attached above for 520 and clears stale card listeners
                // from recycled holders for every other id.
                if (card.getId() != 520) {
                    holder.cardView.setOnClickListener(null);
                }
                // Always cleared so that only a 510 card, set up just below, keeps a click handler
                // on the text area.
                holder.textContainer.setOnClickListener(null);
                holder.textContainer.setClickable(false);
                if (card.getId() == 510) {
                    setupExpandOnClick(holder, card);
                } else if (card.getClickListener() != null && card.getClickType() == CardModel.CardClickType.CARD) {
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            card.getClickListener().onCardClick(card);
                        }
                    });
                }
            } else {
                // Passes the card id to configs.e().i0 for every card that brings its own view,
                // each time it is bound.
                this.configs.e().i0(card.getId());
                Logger.debug(TAG, "cardView at position: " + position + " not null type = " + card.getId());
                if (card.getCardView() != null) {
                    holder.cardView.removeAllViews();
                    // A View can have only one parent; detaching it from the previous holder
                    // avoids the IllegalStateException addView would throw.
                    if (card.getCardView().getParent() instanceof ViewGroup) {
                        ((ViewGroup) card.getCardView().getParent()).removeView(card.getCardView());
                    }
                    holder.cardView.addView(card.getCardView());
                }

                if (card.getId() == 400) {
                    addTouchOverlay(holder.cardView);
                }
            }

            // Left and right slots are filled only when configs.e().f0() is true. The boolean
            // passed to onSlotClick tells the sides apart: false for left, true for right.
            if (CalldoradoApplication.k0(this.context).m().e().f0()) {
                if (card.getLeftView() != null) {
                    holder.leftSlot.removeAllViews();
                    holder.leftSlot.addView(card.getLeftView());

                    holder.leftSlot.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            if (card.getClickListener() != null) {
                                card.getClickListener().onSlotClick(card, false);
                            }
                        }
                    });
                }
                if (card.getRightView() != null) {
                    holder.rightSlot.removeAllViews();
                    holder.rightSlot.addView(card.getRightView());
                    holder.rightSlot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (card.getClickListener() != null) {
                                card.getClickListener().onSlotClick(card, true);
                            }

                        }
                    });
                }
            }


            // Only the last position gets the dimension R.dimen.d as margin on all four sides,
            // followed by requestLayout to apply it.
            if (position == this.cards.size() - 1) {
                int margin = this.context.getResources().getDimensionPixelSize(R.dimen.d);
                ((ViewGroup.MarginLayoutParams) holder.cardView.getLayoutParams()).setMargins(margin, margin, margin, margin);
                holder.cardView.requestLayout();

            }
            Logger.debug(TAG, "Saving in map..  position = " + position + ",      cardHolderMap.size() = " + this.cardHolderMap.size());

            this.cardHolderMap.put(Integer.valueOf(position), holder.cardView);
        } catch (Exception error) {
            error.printStackTrace();
            Logger.error(TAG, "cardType " + this.configs.e().E());
        }
    }

    /**
     * 720 and 740 get their feature layouts with the feature views looked up. Every other type,
     * including -1, gets the plain layout.
     */
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resource;
        CardView view;

        if (viewType == 720) {
            resource = R.layout.cdo_card_feature_720;
            view = (CardView) LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            return new CardViewHolder(view, this.context, true);
        } else if (viewType == 740) {
            resource = R.layout.cdo_card_feature_740;
            view = (CardView) LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            return new CardViewHolder(view, this.context, true);
        } else {
            resource = R.layout.cdo_card_plain;
            view = (CardView) LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            return new CardViewHolder(view, this.context, false);
        }
    }

    /**
     * Caches the child views of one card layout. featureCard, featureText and animationView stay
     * null unless featureCardRequired was true.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {


        CardView cardView;
        TextView title;
        TextView body;
        FrameLayout iconLarge;
        FrameLayout iconSmall;
        FrameLayout extraContainer;
        LinearLayout textContainer;
        FrameLayout leftSlot;
        FrameLayout rightSlot;
        CardView featureCard;
        TextView featureText;
        LottieAnimationView animationView;

        public CardViewHolder(CardView itemView, Context context, boolean featureCardRequired) {
            super(itemView);
            this.cardView = itemView;
            this.title = (TextView) itemView.findViewById(R.id.K);
            this.body = (TextView) itemView.findViewById(R.id.J);
            this.iconLarge = (FrameLayout) itemView.findViewById(R.id.E);
            this.iconSmall = (FrameLayout) itemView.findViewById(R.id.F);
            this.extraContainer = (FrameLayout) itemView.findViewById(R.id.G);
            this.textContainer = (LinearLayout) itemView.findViewById(R.id.I);
            this.leftSlot = (FrameLayout) itemView.findViewById(R.id.b);
            this.rightSlot = (FrameLayout) itemView.findViewById(R.id.c);

            if (featureCardRequired) {
                this.featureCard = (CardView) itemView.findViewById(R.id.D2);
                this.featureText = (TextView) itemView.findViewById(R.id.A);
                this.animationView = (LottieAnimationView) itemView.findViewById(R.id.u3);
            }

            ColorCustomization colorCustomization = CalldoradoApplication.k0(context).q();

            // When a ColorCustomization is present, it sets the starting card and text colours;
            // bindCard may then override them, as it does for ids 370, 720 and 740.
            if (colorCustomization != null) {
                this.cardView.setCardBackgroundColor(colorCustomization.o());
                this.title.setTextColor(colorCustomization.c());
                this.body.setTextColor(colorCustomization.c());
            }


        }

    }

}
