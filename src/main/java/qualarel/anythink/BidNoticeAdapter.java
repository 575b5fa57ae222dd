package qualarel.anythink;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;

import java.util.Map;

/**
 * Wraps an ad object for bidding notices. Prices are reported in RMB cents, and the win, loss and
 * display notices currently do nothing.
 */
public class BidNoticeAdapter implements ATBiddingNotice {
    public Object ad;

    public BidNoticeAdapter(Object ad){
        this.ad = ad;
    }
    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // Every price passed to the notify methods below is read in this unit.
        return ATAdConst.CURRENCY.RMB_CENT;
    }
    /**
     * win notice
     *
     * @param winnerPrice
     * @param neededPrice
     * @param loseBidInfo
     */


    @Override
    public void notifyBidWin(double winnerPrice, double neededPrice,  Map<String, Object> loseBidInfo) {

    }

    /**
     * loss notice
     *
     * @param winnerRequestId
     * @param winnerPrice
     * @param loseBidInfo
     */
    @Override
    public void notifyBidLoss(String winnerRequestId, double winnerPrice, Map<String, Object> loseBidInfo) {

    }

    /**
     * ad shows
     *
     * @param isWinner whether is win or no
     * @param price    The price of ads
     */
    @Override
    public void notifyBidDisplay(boolean isWinner, double price) {

    }
}
