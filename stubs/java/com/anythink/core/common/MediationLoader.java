/*
 * Stand-in for the mediation SDK's (com.anythink) load of one placement: it creates each ad
 * source's adapter from the placement table with its no-arg constructor, lets the bidders bid
 * (the highest price in RMB cents wins, the others hear of their loss), then goes down the
 * waterfall until a source fills. A source that does not answer within the load timeout (system
 * property "anythink.timeout.ms", 5000 by default) counts as failed, so the app always hears an
 * answer. Results reach the callback on the main thread.
 */
package com.anythink.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * load copies the local extra and runs start on the main thread, where every answer is also
 * handled, so pendingBids, next and lastError change only there. start splits the placement's
 * entries into bidders and a waterfall. Each reflectively made adapter gets a listener that keeps
 * only its first answer, and a posted timeout counts as a failure. Once every bid is in,
 * settleBids ranks the successes by RMB cents (1.5 USD counts as 1050). It sends the winner both
 * top prices and each loser the winning price, in that notice's currency, and destroys the losers.
 * With no successful bid, loadNext tries waterfall entries in order until one loads, or calls
 * onFailed with the last error.
 */
public final class MediationLoader {

    public interface Callback {
        /** Called on each adapter before it loads or bids. */
        default void beforeLoad(ATBaseAdAdapter adapter) {
        }

        void onLoaded(ATBaseAdAdapter adapter, BaseAd ad, ATAdInfo adInfo);

        void onFailed(AdError error);
    }

    /** The rate at which a USD bid is compared with RMB bids. */
    public static final double RMB_PER_USD = 7.0;

    public static final String TIMEOUT_PROPERTY = "anythink.timeout.ms";

    static final Handler main = new Handler(Looper.getMainLooper());

    final Context context;
    final String placementId;
    final Class<? extends ATBaseAdAdapter> format;
    final Map<String, Object> localExtra;
    final Callback callback;
    final List<PlacementTable.Entry> waterfall = new ArrayList<>();
    final List<Bid> bids = new ArrayList<>();
    int pendingBids;
    int next;
    AdError lastError;

    static final class Bid {
        final PlacementTable.Entry entry;
        final ATBaseAdAdapter adapter;
        final ATBiddingResult result;
        final BaseAd ad;

        Bid(PlacementTable.Entry entry, ATBaseAdAdapter adapter, ATBiddingResult result, BaseAd ad) {
            this.entry = entry;
            this.adapter = adapter;
            this.result = result;
            this.ad = ad;
        }
    }

    MediationLoader(Context context, String placementId, Class<? extends ATBaseAdAdapter> format,
                    Map<String, Object> localExtra, Callback callback) {
        this.context = context;
        this.placementId = placementId;
        this.format = format;
        this.localExtra = localExtra;
        this.callback = callback;
    }

    public static void load(Context context, String placementId, Class<? extends ATBaseAdAdapter> format,
                            Map<String, Object> localExtra, Callback callback) {
        MediationLoader loader = new MediationLoader(context, placementId, format, new HashMap<>(localExtra), callback);
        main.post(loader::start);
    }

    public static double toRmbCent(double price, ATAdConst.CURRENCY currency) {
        if (currency == ATAdConst.CURRENCY.USD) return price * RMB_PER_USD * 100;
        if (currency == ATAdConst.CURRENCY.RMB) return price * 100;
        return price;
    }

    public static double fromRmbCent(double cents, ATAdConst.CURRENCY currency) {
        if (currency == ATAdConst.CURRENCY.USD) return cents / 100 / RMB_PER_USD;
        if (currency == ATAdConst.CURRENCY.RMB) return cents / 100;
        return cents;
    }

    void start() {
        List<PlacementTable.Entry> bidders = new ArrayList<>();
        for (PlacementTable.Entry entry : PlacementTable.entries(placementId)) {
            (entry.bidding ? bidders : waterfall).add(entry);
        }
        pendingBids = bidders.size();
        for (PlacementTable.Entry entry : bidders) {
            ATBaseAdAdapter adapter = create(entry);
            if (adapter == null) {
                pendingBids--;
                continue;
            }
            adapter.mBiddingListener = new ATBiddingListener() {
                boolean answered;

                @Override
                public void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad) {
                    main.post(() -> {
                        if (!answered) bidAnswered(new Bid(entry, adapter, result, ad));
                        answered = true;
                    });
                }

                @Override
                public void onC2SBidResult(ATBiddingResult result) {
                    onC2SBiddingResultWithCache(result, null);
                }
            };
            ATBiddingListener bidding = adapter.mBiddingListener;
            main.postDelayed(() -> bidding.onC2SBidResult(ATBiddingResult.fail("bid timed out")), timeout());
            try {
                if (!adapter.startBiddingRequest(context, entry.serverExtra, new HashMap<>(localExtra), adapter.mBiddingListener)) {
                    adapter.mBiddingListener.onC2SBidResult(ATBiddingResult.fail("bidding is not supported"));
                }
            } catch (Throwable t) {
                adapter.mBiddingListener.onC2SBidResult(ATBiddingResult.fail(String.valueOf(t)));
            }
        }
        if (pendingBids == 0) settleBids();
    }

    void bidAnswered(Bid bid) {
        if (bid.result != null && bid.result.isSuccess) {
            bids.add(bid);
        } else {
            lastError = ErrorCode.getErrorCode(ErrorCode.noADError, "", bid.result == null ? "" : bid.result.errorMsg);
            bid.adapter.destory();
        }
        if (--pendingBids == 0) settleBids();
    }

    void settleBids() {
        bids.sort((a, b) -> Double.compare(cents(b), cents(a)));
        if (bids.isEmpty()) {
            loadNext();
            return;
        }
        Bid winner = bids.get(0);
        double winCents = cents(winner);
        double secondCents = bids.size() > 1 ? cents(bids.get(1)) : winCents;
        if (winner.result.biddingNotice != null) {
            ATAdConst.CURRENCY currency = winner.result.biddingNotice.getNoticePriceCurrency();
            winner.result.biddingNotice.notifyBidWin(fromRmbCent(winCents, currency), fromRmbCent(secondCents, currency), new HashMap<>());
        }
        for (Bid loser : bids.subList(1, bids.size())) {
            if (loser.result.biddingNotice != null) {
                ATAdConst.CURRENCY currency = loser.result.biddingNotice.getNoticePriceCurrency();
                loser.result.biddingNotice.notifyBidLoss("1", fromRmbCent(winCents, currency), new HashMap<>());
            }
            loser.adapter.destory();
        }
        loaded(winner.entry, winner.adapter, winner.ad);
    }

    static long timeout() {
        return Long.getLong(TIMEOUT_PROPERTY, 5000);
    }

    static double cents(Bid bid) {
        return toRmbCent(bid.result.price, bid.result.currency);
    }

    void loadNext() {
        if (next >= waterfall.size()) {
            callback.onFailed(lastError != null ? lastError
                    : ErrorCode.getErrorCode(ErrorCode.noADError, "", "placement " + placementId + " has no ad source"));
            return;
        }
        PlacementTable.Entry entry = waterfall.get(next++);
        ATBaseAdAdapter adapter = create(entry);
        if (adapter == null) {
            loadNext();
            return;
        }
        adapter.mLoadListener = new ATCustomLoadListener() {
            boolean answered;

            @Override
            public void onAdDataLoaded() {
            }

            @Override
            public void onAdCacheLoaded(BaseAd... ads) {
                answer(() -> loaded(entry, adapter, ads != null && ads.length > 0 ? ads[0] : null));
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                answer(() -> {
                    lastError = ErrorCode.getErrorCode(ErrorCode.noADError, errorCode, errorMsg);
                    adapter.destory();
                    loadNext();
                });
            }

            void answer(Runnable step) {
                main.post(() -> {
                    if (!answered) step.run();
                    answered = true;
                });
            }
        };
        ATCustomLoadListener loading = adapter.mLoadListener;
        main.postDelayed(() -> loading.onAdLoadError("", "load timed out"), timeout());
        try {
            adapter.loadCustomNetworkAd(context, entry.serverExtra, new HashMap<>(localExtra));
        } catch (Throwable t) {
            adapter.mLoadListener.onAdLoadError("", String.valueOf(t));
        }
    }

    void loaded(PlacementTable.Entry entry, ATBaseAdAdapter adapter, BaseAd ad) {
        callback.onLoaded(adapter, ad, new ATAdInfo(adapter.getNetworkName(), entry.sourceId, entry.firmId, new HashMap<>(localExtra)));
    }

    ATBaseAdAdapter create(PlacementTable.Entry entry) {
        try {
            Object adapter = Class.forName(entry.adapterClass).getDeclaredConstructor().newInstance();
            if (format.isInstance(adapter)) {
                callback.beforeLoad((ATBaseAdAdapter) adapter);
                return (ATBaseAdAdapter) adapter;
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            android.util.Log.w("anythink", "adapter " + entry.adapterClass + " cannot be created", e);
        }
        lastError = ErrorCode.getErrorCode(ErrorCode.adapterNotExistError, "", entry.adapterClass);
        return null;
    }
}
