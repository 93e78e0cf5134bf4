package br.gov.tordetra.comum.util;

import java.math.BigDecimal;

public class UtilString {

	/**
	 * A decimal written with a point, such as "1234.56". Null or blank text gives null.
	 */
	public static BigDecimal toBigDecimal(String valor) {
		if (valor == null || valor.trim().isEmpty()) {
			return null;
		}
		return new BigDecimal(valor.trim());
	}

}
