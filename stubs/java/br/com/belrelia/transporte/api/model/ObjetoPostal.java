// Stand-in for the host system's API, which loads this adapter and can't be had here.
package br.com.belrelia.transporte.api.model;

public class ObjetoPostal {

    private Destinatario destinatario;
    private ETipoPagamento tipoPagamento;
    private String comprovantePostagem;
    private TransacaoApi transacaoApi;

    public Destinatario getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(Destinatario destinatario) {
        this.destinatario = destinatario;
    }

    public ETipoPagamento getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(ETipoPagamento tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public String getComprovantePostagem() {
        return comprovantePostagem;
    }

    public void setComprovantePostagem(String comprovantePostagem) {
        this.comprovantePostagem = comprovantePostagem;
    }

    public TransacaoApi getTransacaoApi() {
        return transacaoApi;
    }

    public void setTransacaoApi(TransacaoApi transacaoApi) {
        this.transacaoApi = transacaoApi;
    }
}
