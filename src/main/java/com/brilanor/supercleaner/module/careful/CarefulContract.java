/*
 * Pairs a presenter that loads and cleans one package's stored files with a view told when each
 * step ends.
 */
package com.brilanor.supercleaner.module.careful;

import android.content.Context;

public interface CarefulContract {
    interface Presenter {
        void getAll(String packageName);
        void clean();
        void close();
    }

    interface View {
        void cleanComplete();
        void getComplete();

        Context getContextForDb();
    }
}
