/**
 * Copies an accepted offer's terms into an order with its own orderID, starting as undelivered.
 */
public class OrderInfo extends OfferInfo
{
	  public boolean delivered;
	  public int orderID;

	public OrderInfo( OfferInfo offer, int orderID )
	{
		this.productID = offer.productID;
	    this.offerID = offer.offerID;
	    this.quantity = offer.quantity;
	    this.price = offer.price;
	    this.dueDate = offer.dueDate;
	    this.rfq = offer.rfq;
	    // Reads the rfq field set just above, so offer.rfq must be non-null.
	    this.name = rfq.name;
	    this.index = offer.index;
	    delivered = false;
	    this.orderID = orderID;
	}

}
