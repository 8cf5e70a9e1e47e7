/*
 * Holds the short-circuit results for one bus: three-phase and two-phase currents in max, maxUp
 * and min forms, each with an X/R ratio, plus the bus name, type and voltage. Fields are public
 * and read directly; toString renders them as one pipe-separated row.
 */
package com.obleren.shortcircuitanalytic.model;

public class CalcResults {
	public String busName;
	public ElementType busType;
	public int voltage;

	public double maxIsc3SCA;
	public double maxIsc3UpSCA;
	public double minIsc3SCA;

	public double maxIsc2SCA;
	public double maxIsc2UpSCA;
	public double minIsc2SCA;

	public double maxUpXR;
	public double maxXR;
	public double minXR;

	public CalcResults() {

	}

	/**
	 * _maxXR comes before _maxUpXR here, unlike the field order, so positional callers must follow
	 * this parameter list.
	 */
	public CalcResults(String _busName, ElementType _busType, int _voltage, double _maxIsc3SCA, double _maxIsc3UpSCA,
			double _minIsc3SCA, double _maxIsc2SCA, double _maxIsc2UpSCA, double _minIsc2SCA, double _maxXR,
			double _maxUpXR, double _minXR) {
		this.busName = _busName;
		this.busType = _busType;
		this.voltage = _voltage;
		this.maxIsc3SCA = _maxIsc3SCA;
		this.maxIsc3UpSCA = _maxIsc3UpSCA;
		this.minIsc3SCA = _minIsc3SCA;
		this.maxIsc2SCA = _maxIsc2SCA;
		this.maxIsc2UpSCA = _maxIsc2UpSCA;
		this.minIsc2SCA = _minIsc2SCA;

		this.maxUpXR = _maxUpXR;
		this.maxXR = _maxXR;
		this.minXR = _minXR;
	}

	@Override
	public String toString() {
		// [bus] | voltage | max 3ph | max 2ph | X/R | asym 3ph | asym 2ph | asym X/R | min 3ph | min 2ph | min X/R
		StringBuilder strDetail = new StringBuilder("[");

		// Falls back to the bus type only for an empty name; a null busName is appended as the
		// text "null".
		if ("".equals(this.busName))
			strDetail.append(this.busType.toString());
		else
			strDetail.append(this.busName);
		strDetail.append("] | ").append(this.voltage);
		strDetail.append(" | ").append(this.maxIsc3SCA);
		strDetail.append(" | ").append(this.maxIsc2SCA);
		strDetail.append(" | ").append(this.maxXR);
		strDetail.append(" | ").append(this.maxIsc3UpSCA);
		strDetail.append(" | ").append(this.maxIsc2UpSCA);
		strDetail.append(" | ").append(this.maxUpXR);
		strDetail.append(" | ").append(this.minIsc3SCA);
		strDetail.append(" | ").append(this.minIsc2SCA);
		strDetail.append(" | ").append(this.minXR);

		return strDetail.toString();
	}
}
