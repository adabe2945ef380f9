/*
 * Login body: an email and an API key, both sent as plain strings to obtain an access token.
 */
package br.com.belrelia.integracao.maisentregas.model;

public class UsuarioRequest {

    private String email;
    private String apikey;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }
}
