// Stands in for the Shopify Mobile Buy SDK's QueryGraphCall (com.shopify.buy3.QueryGraphCall): one
// query run by the stand-in GraphClient on its executor; cancel() stops the callback.
package com.shopify.buy3;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class QueryGraphCall {
    public interface Callback {
        void onResponse(Storefront.QueryRoot data);
        void onFailure(Exception error);
    }

    private final Callable<Storefront.QueryRoot> answer;
    private final Executor executor;
    private volatile boolean canceled;

    QueryGraphCall(Callable<Storefront.QueryRoot> answer, Executor executor) {
        this.answer = answer;
        this.executor = executor;
    }

    public void enqueue(Callback callback) {
        executor.execute(() -> {
            Storefront.QueryRoot data;
            try {
                data = answer.call();
            } catch (Exception e) {
                if (!canceled) callback.onFailure(e);
                return;
            }
            if (!canceled) callback.onResponse(data);
        });
    }

    public void cancel() { canceled = true; }
}
