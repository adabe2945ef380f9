/*
 * Login reply: the TransacaoApi status fields plus access_token, and the getter name keeps that
 * key under Jackson.
 */
package br.com.belrelia.integracao.maisentregas.model;

import br.com.belrelia.transporte.api.model.TransacaoApi;

public class UsuarioResponse extends TransacaoApi {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
