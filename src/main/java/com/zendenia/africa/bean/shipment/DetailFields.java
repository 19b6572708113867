/*
 * Stores the constructor's varargs array and maps getFieldN to index N-1, so getField1 reads
 * fields[0]. The twenty-five getters share one bounds check in field, so callers may pass fewer
 * values than there are getters without an exception.
 */
package com.zendenia.africa.bean.shipment;

import java.io.Serializable;

/**
 * The "details" object of a shipment, purchase order or transport request reply: field1, field2...
 * in the order of its keys. The callers read each key themselves and pass "" for a missing one; a
 * field past those given is null.
 */
public class DetailFields implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String[] fields;

	public DetailFields(String... fields) {
		// The array is kept without a copy. A caller that passes its own String[] and changes it
		// later changes these fields too.
		this.fields = fields;
	}

	private String field(int n) {
		// With three values, getField3 returns fields[2] and getField4 returns null. The getters
		// only pass 1 to 25, so n is never 0.
		return n <= fields.length ? fields[n - 1] : null;
	}

	public String getField1() {
		return field(1);
	}

	public String getField2() {
		return field(2);
	}

	public String getField3() {
		return field(3);
	}

	public String getField4() {
		return field(4);
	}

	public String getField5() {
		return field(5);
	}

	public String getField6() {
		return field(6);
	}

	public String getField7() {
		return field(7);
	}

	public String getField8() {
		return field(8);
	}

	public String getField9() {
		return field(9);
	}

	public String getField10() {
		return field(10);
	}

	public String getField11() {
		return field(11);
	}

	public String getField12() {
		return field(12);
	}

	public String getField13() {
		return field(13);
	}

	public String getField14() {
		return field(14);
	}

	public String getField15() {
		return field(15);
	}

	public String getField16() {
		return field(16);
	}

	public String getField17() {
		return field(17);
	}

	public String getField18() {
		return field(18);
	}

	public String getField19() {
		return field(19);
	}

	public String getField20() {
		return field(20);
	}

	public String getField21() {
		return field(21);
	}

	public String getField22() {
		return field(22);
	}

	public String getField23() {
		return field(23);
	}

	public String getField24() {
		return field(24);
	}

	public String getField25() {
		return field(25);
	}
}
