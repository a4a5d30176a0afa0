package engine.app.server.v2;

/**
 * One plan of the billing page, as the server config lists it (SlavePrefs billing list).
 */
public class Billing {
    /** pro, free, weekly, monthly, quarterly, halfYear or yearly. */
    public String billing_type;
    public String product_id;
    /**
     * Prices are text exactly as the server sends them; parse before doing any arithmetic.
     */
    public String product_price;
    public String pre_product_price;
    public String product_offer_text;
    public String product_offer_sub_text;
    public String product_offer_src;
    public boolean product_offer_status;
    public String iap_trial_des;
    public String iap_product_trial_des;
    public boolean p_is_trial;
    public String button_text;
    /**
     * Coins are text as well.
     */
    public String credit_coin;
    public String details_description;
}
