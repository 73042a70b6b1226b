/*
 * Packages one ad load as a Runnable so it can be handed to an executor; the four fields are set
 * once and only read in run.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.sf0;

import adrequest.RequestConfig;
import adrequest.RequestType;

public final class AdLoadTask implements Runnable
{
    public final Context context;
    public final LoadCallback callback;
    public final RequestType request;
    public final RequestConfig config;

    public AdLoadTask( Context context, RequestType request, RequestConfig config, LoadCallback callback)
    {
        this.context = context;
        this.request = request;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        // A null config passes null params rather than failing; AdLoader.load makes the same call
        // inline.
        new sf0(context, request, config == null ? null : config.getParams()).b( callback );
    }
}
