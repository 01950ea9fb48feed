import java.util.Vector;

import se.sics.tasim.props.BankStatus;
import se.sics.tasim.props.DeliveryNotice;
import se.sics.tasim.props.InventoryStatus;
import se.sics.tasim.props.MarketReport;
import se.sics.tasim.props.OfferBundle;
import se.sics.tasim.props.OrderBundle;
import se.sics.tasim.props.PriceReport;
import se.sics.tasim.props.RFQBundle;

/**
 * The messages received from the server during one day. Any of them may be missing (null), but
 * supplierOffers and deliveries are never null.
 */
public class DailyInfo
{
    public int date;

    public MarketReport marketReport;
    public PriceReport priceReport;
    public InventoryStatus inventory;
    public BankStatus bankStatus;

    public RFQBundle customerRFQs;
    public String customerName; // the sender of customerRFQs
    public OrderBundle customerOrders;

    public Vector supplierOffers = new Vector(); // of OfferBundle
    public Vector deliveries = new Vector(); // of DeliveryNotice

    /**
     * The sender is not kept: each offer names its RFQ, and the RFQ names its supplier.
     */
    public void addSupplierOffer(OfferBundle offers, String sender)
    {
        supplierOffers.add(offers);
    }

    public void addDeliveryNotice(DeliveryNotice delivery)
    {
        deliveries.add(delivery);
    }
}
