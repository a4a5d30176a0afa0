package engine.app.server.v2;

/**
 * One row of the billing page's feature table: the feature and what the free and the premium plan
 * give, as the server config lists it.
 */
public class BillingPremium {
    public String feature_text;
    public String feature_icon;
    /**
     * Colours are text from the server. Color.parseColor throws on text it cannot read.
     */
    public String feature_text_color;
    public String free_text;
    public String free_icon;
    public String free_text_color;
    public String premium_text;
    public String premium_icon;
    public String premium_text_color;
}
