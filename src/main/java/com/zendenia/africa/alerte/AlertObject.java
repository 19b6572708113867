/*
 * Holds the state of one alert: an integer id, two boolean flags and two strings, each with a
 * getter and setter. It can also make a field-by-field copy of itself through clone.
 */
package com.zendenia.africa.alerte;

public class AlertObject implements Cloneable {
	
	private int idAlert;
	private boolean isChecked;
	private boolean isStar;
	private String numExpedition;
	private String dernierEvenement;
	
	public AlertObject(int _idAlert,boolean _isChecked,boolean _isStar,String _numExpedition,String _dernierEvenement){
		idAlert = _idAlert;
		isChecked = _isChecked;
		isStar = _isStar;
		numExpedition = _numExpedition;
		dernierEvenement =  _dernierEvenement;
	}
	
	public int getIdAlert() {
		return idAlert;
	}
	public void setIdAlert(int idAlert) {
		this.idAlert = idAlert;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public boolean isStar() {
		return isStar;
	}
	public void setStar(boolean isStar) {
		this.isStar = isStar;
	}
	public String getNumExpedition() {
		return numExpedition;
	}
	public void setNumExpedition(String numExpedition) {
		this.numExpedition = numExpedition;
	}
	public String getDernierEvenement() {
		return dernierEvenement;
	}
	public void setDernierEvenement(String dernierEvenement) {
		this.dernierEvenement = dernierEvenement;
	}
	
	
	/**
	 * Object.clone copies each field, so the copy shares the two String references with the
	 * original. Because the class implements Cloneable, the catch is not expected to run; only if
	 * it did would null be returned.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}

		return o;
	}
	
}
