/*
 * Callback for a load: onLoaded receives a LoadResult, and onError carries no details.
 */
package listeners;

import results.LoadResult;
import service.ServiceApi;

public interface LoadListener extends ServiceApi.Connection
{

	void onLoaded(LoadResult result);

	void onError();
}
