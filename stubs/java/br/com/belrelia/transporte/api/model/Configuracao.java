// Stand-in for the host system's API, which loads this adapter and can't be had here.
package br.com.belrelia.transporte.api.model;

public class Configuracao {

    private String usuario;
    private String senha;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }
}
