/**
 * One request for quote, from a customer to us or from us to a supplier; name is the customer or
 * the supplier.
 */
public class RFQInfo
{
  public int rfqID;
  public int productID;
  public int quantity;
  public int dueDate;
  public int reservePrice;
  public int penalty;
  public String name;
  public int receivedDate;

  public RFQInfo( int rfqID, int productID, int quantity, int dueDate, int reservePrice, int penalty, String name )
  {
    this.rfqID = rfqID;
    this.productID = productID;
    this.quantity = quantity;
    this.dueDate = dueDate;
    this.reservePrice = reservePrice;
    this.penalty = penalty;
    this.name = name;
  }
}
