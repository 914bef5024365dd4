/*
 * Formats y-axis label values as currency with the default locale's currency NumberFormat.
 */
package com.quasalix.simplechart;

import java.text.NumberFormat;

public class CurrentcyYLabelRenderer extends DefaultYLabelRenderer {
	NumberFormat formatter = NumberFormat.getCurrencyInstance();

	@Override
	public String format(double value) {
		return formatter.format(value);
	}
}
