// The host's part of the start under Robolectric (not SDK code): on a device BaseManager finds the
// plugins by scanning the dex, which Robolectric cannot do, so this registers the plugin
// stand-ins with each manager, once per process: MarketManager's before attachBaseContext (it
// picks its agent in initAgentList), AnalyticsManager's after it (addAgent filters on the
// tracking sample it decides there). Then it is the app's own GameApplication.
package lygame;

import android.content.Context;

import com.ly.core.account.AccountManager;
import com.ly.core.ads.AdManager;
import com.ly.core.analytics.AnalyticsManager;
import com.ly.core.crash.CrashManager;
import com.ly.core.market.MarketManager;
import com.ly.core.pay.PayManager;
import com.ly.core.share.ShareManager;
import com.ly.plugins.account.StubAccountAgent;
import com.ly.plugins.ads.StubAdAgent;
import com.ly.plugins.analytics.StubAnalyticsAgent;
import com.ly.plugins.crash.StubCrashAgent;
import com.ly.plugins.market.StubMarketAgent;
import com.ly.plugins.pay.StubPayAgent;
import com.ly.plugins.share.StubShareAgent;
import com.torsavo.GameApplication;

public class HostApplication extends GameApplication {
    public static StubMarketAgent market;
    public static StubAccountAgent account;
    public static StubPayAgent pay;
    public static StubShareAgent share;
    public static StubAdAgent ad;
    public static StubCrashAgent crash;
    public static StubAnalyticsAgent analytics;
    public static StubAnalyticsAgent trackingIO;

    @Override
    protected void attachBaseContext(Context base) {
        boolean first = market == null;
        if (first) {
            market = new StubMarketAgent();
            MarketManager.getInstance().addAgent(market);
            AccountManager.getInstance().addAgent(account = new StubAccountAgent());
            PayManager.getInstance().addAgent(pay = new StubPayAgent());
            ShareManager.getInstance().addAgent(share = new StubShareAgent());
            AdManager.getInstance().addAgent(ad = new StubAdAgent());
            CrashManager.getInstance().addAgent(crash = new StubCrashAgent());
        }
        super.attachBaseContext(base);
        if (first) {
            AnalyticsManager.getInstance().addAgent(analytics = new StubAnalyticsAgent());
            AnalyticsManager.getInstance().addAgent(trackingIO = new StubAnalyticsAgent("TrackingIOAnalytics"));
        }
    }
}
