/*
 * Two constants, FATURADO and ENTREGA, the same texts the tests expect in billing.
 */
package br.com.belrelia.integracao.maisentregas.model;

public enum EReceber {
    FATURADO, ENTREGA
}
