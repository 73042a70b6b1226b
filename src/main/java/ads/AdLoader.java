/*
 * Starts ad loads, either queued on em0.b through an AdLoadTask or run at once on the calling
 * thread, and separately exposes the id of the AdInfo it was built with.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.c10;
import com.google.android.gms.internal.ads.em0;
import com.google.android.gms.internal.ads.nz;
import com.google.android.gms.internal.ads.sf0;

import adclient.AdInfo;
import adclient.ClientSettings;
import adrequest.RequestConfig;
import adrequest.RequestType;

public class AdLoader {

    private final AdInfo adInfo;

    public static void load( Context context, RequestType request, RequestConfig config, LoadCallback callback )
    {
        nz.c( context );
        // Load on the background executor only when both flags are enabled
        if ( (Boolean) c10.k.e() && ( Boolean ) ClientSettings.getInstance().getValue( nz.M8 ) ){
            em0.b.execute( new AdLoadTask( context, request, config, callback ) );
        }
        else {
            // This fallback does the same sf0 work on the caller's thread, and a null config again
            // gives null params.
            new sf0(context, request, config == null ? null : config.getParams()).b( callback );
        }
    }

    public String getAdId()
    {
        return adInfo.getId();
    }

    public AdLoader (AdInfo adInfo )
    {
        this.adInfo = adInfo;
    }
}
