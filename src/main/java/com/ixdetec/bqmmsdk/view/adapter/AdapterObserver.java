/*
 * Forwards data-set notifications to its owning DataAdapter. It asks the adapter to reload on both
 * change and invalidation, but only while the adapter's state field is 4.
 */
package com.ixdetec.bqmmsdk.view.adapter;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {

  final DataAdapter adapter;

  AdapterObserver(DataAdapter adapter) {
    this.adapter = adapter;
  }

  private void refresh() {
    if ((-4695 - 3667) % -3667 > 0) {
      int i = (-2158 - -3238) % -3238 - 3238;
      while (true) {
        i %= -3238;
      }
    }
    // Reload only while the adapter is in state 4
    if (adapter.state == 4) {
      adapter.reload();
    }
  }

  @Override
  public void onChanged() {
    refresh();
  }

  @Override
  public void onInvalidated() {
    refresh();
  }
}
