/*
 * Holds the packet-start fields as unsigned wrappers, all zero until set. There is no getter for
 * length or resCode here.
 */
package com.yy.a.appmodel.ent.yyprotocol.core;

/**
 * The fields that start every packet: length, uri and resCode. Subclasses choose how they are
 * packed.
 */
public class Header {
	protected Uint32 length = new Uint32(0);
	protected Uint32 uri = new Uint32(0);
	protected Uint16 resCode = new Uint16(0);

	public Uint32 getUri() {
		return uri;
	}

	public void setUri(Uint32 uri) {
		this.uri = uri;
	}

	public void setLength(Uint32 length) {
		this.length = length;
	}

	public void setResCode(Uint16 resCode) {
		this.resCode = resCode;
	}
}
