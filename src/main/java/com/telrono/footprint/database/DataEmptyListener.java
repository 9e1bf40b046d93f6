/*
 * Callback that RecordDao.queryRecords invokes when a month query finds no rows.
 */
package com.telrono.footprint.database;

public interface DataEmptyListener {

	public void onDataEmpty();
}
