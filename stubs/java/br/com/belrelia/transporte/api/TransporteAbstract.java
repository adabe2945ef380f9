// Stand-in for the host system's API, which loads this adapter and can't be had here.
package br.com.belrelia.transporte.api;

import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.Postagem;

import java.util.Collection;

public abstract class TransporteAbstract {

    protected Configuracao configuracao;

    public TransporteAbstract(Configuracao configuracao) {
        this.configuracao = configuracao;
    }

    public abstract Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException;

    public abstract boolean isGeraCodigoRastreio();

    public abstract Postagem enviarPostagem(Postagem postagem, String nrMatriculaEntregador) throws TransporteException;

    public abstract boolean cancelarEntrega(String codigoRastreio, Long codigoPostagem, String tipo, String motivo) throws TransporteException;

    public abstract Collection<DetalheRastreio> rastreio(String codigoRastreio) throws TransporteException;

    public abstract Postagem consultarPostagem(Long codigoPostagem) throws TransporteException;
}
