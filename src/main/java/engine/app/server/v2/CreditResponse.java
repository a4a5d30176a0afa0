package engine.app.server.v2;

/**
 * One credit pack of the credit page, as the server config lists it.
 */
public class CreditResponse {
    public String credit_product_id;
    /**
     * Coins are text; parse them before adding to a balance.
     */
    public String credit_coin;
    public String credit_subtitle;
    public String credit_price;
    public String credit_icon;
}
