package com.bratevik.login;

import com.bratevik.db.Row;
import com.bratevik.db.RowPool;
import com.bratevik.db.schema.ColumnId;
import com.bratevik.db.schema.TableId;

public final class LoginUinfo {
	private static LoginUinfo instance = null;
	private static final int loginInfoTableId = TableId.E_TBL_LOGINUINFO.ordinal();
	private int uid = 0;
	private byte[] cookie = null;
	private String token = null;
	private int pendingState = -1;
	
	public static LoginUinfo getInstance() {
		if (instance == null) {
			instance = new LoginUinfo();
		}
		return instance;
	}
	
	private LoginUinfo() {
	}
	
	public final void loadFromTable() {
		synchronized (this) {
			Row row = RowPool.getInstance().acquireRow().getTable(loginInfoTableId).getRow(1);
			this.uid = row.getInt32(ColumnId.dwUid.ordinal());
			this.cookie = row.getBlob(ColumnId.blobCookie.ordinal());
			this.token = row.getString(ColumnId.strToken.ordinal());
		}
	}
	
	public final int getUid() {
		return this.uid;
	}
	
	public final byte[] getCookie() {
		return this.cookie;
	}
}
