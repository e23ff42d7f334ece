/*
 * Passes success and failure unchanged to a wrapped callback; on success it also records an entry
 * under the item's name in the owner's JSON store.
 */
package com.ironsource.sdk.h;

import com.ironsource.sdk.g.e_2;
import org.json.JSONObject;

public final class b_2$1 implements com.ironsource.sdk.k.c_2
{

    public final b_2 storeOwner;
    public final com.ironsource.sdk.k.c_2 wrappedCallback;

    @Override
    public final void a(c_2 item, e_2 error)
    {
        wrappedCallback.a(item, error);
    }

    @Override
    public final void a(c_2 item)
    {
        // Forwarded first, so the wrapped callback runs even if storing fails.
        wrappedCallback.a(item);
        try
        {
            // Store an entry for the item under its name in the JSON store
            b_2$1$a entry = new b_2$1$a();
            d_2 store = storeOwner.d;
            String name = item.getName();
            // Locking keeps the read, put and write-back together so concurrent writers don't lose
            // each other's entries.
            synchronized (store)
            {
                JSONObject json = store.a();
                json.put(name, entry);
                store.b(json);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public b_2$1(b_2 owner, com.ironsource.sdk.k.c_2 callback)
    {
        storeOwner = owner;
        wrappedCallback = callback;
    }
}
