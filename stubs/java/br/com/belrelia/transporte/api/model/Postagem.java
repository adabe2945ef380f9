// Stand-in for the host system's API, which loads this adapter and can't be had here.
package br.com.belrelia.transporte.api.model;

import java.util.List;

public class Postagem {

    private Remetente remetente;
    private List<ObjetoPostal> objetoPostals;

    public Remetente getRemetente() {
        return remetente;
    }

    public void setRemetente(Remetente remetente) {
        this.remetente = remetente;
    }

    public List<ObjetoPostal> getObjetoPostals() {
        return objetoPostals;
    }

    public void setObjetoPostals(List<ObjetoPostal> objetoPostals) {
        this.objetoPostals = objetoPostals;
    }
}
