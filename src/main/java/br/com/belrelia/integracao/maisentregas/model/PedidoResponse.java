/*
 * Order reply: inherits the TransacaoApi status fields and adds the order number, which tests
 * expect as each object's comprovantePostagem.
 */
package br.com.belrelia.integracao.maisentregas.model;

import br.com.belrelia.transporte.api.model.TransacaoApi;

public class PedidoResponse extends TransacaoApi {

    private Long order;

    public Long getOrder() {
        return order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }
}
