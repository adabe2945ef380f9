/*
 * Three payment constants with no fields; their ordinals run from 0 to 2.
 */
package br.com.belrelia.integracao.maisentregas.model;

public enum ETipoPagamentoMaisEntrega {
    FATURADO, MAQUINA_CARTAO, DINHEIRO
}
