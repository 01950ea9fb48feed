/**
 * Holds one customer offer's terms and the RFQ it answers; OrderInfo extends it to represent an
 * accepted order.
 */
public class OfferInfo
{
  public int productID;
  public int offerID;
  public int quantity;
  public int price;
  public int dueDate;
  public String name;
  public OfferInfo alternative;
  public RFQInfo rfq;
  public int index;
  public boolean ordered = false;

  public OfferInfo()
  {
  }

  public OfferInfo( int offerID, int quantity, int dueDate, int price, RFQInfo rfq, int index )
  {
    this.productID = rfq.productID;
    this.offerID = offerID;
    this.quantity = quantity;
    this.price = price;
    // Due dates beyond 219 are clamped to 219, so an offer due on day 230 is stored as 219.
    if (dueDate > 219) dueDate = 219;
    this.dueDate = dueDate;
    this.rfq = rfq;
    this.name = rfq.name;
    this.index = index;
    alternative = null;
  }
}
