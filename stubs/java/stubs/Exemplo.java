// Example that does the host system's part: sends one postagem file through the adapter.
package stubs;

import br.com.belrelia.integracao.maisentregas.MaisEntregasTransporteImpl;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;

public class Exemplo {

    public static void main(String[] args) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        Configuracao configuracao = new Configuracao();
        configuracao.setUsuario(args[0]);
        configuracao.setSenha(args[1]);
        Postagem postagem = mapper.readValue(new File(args[2]), Postagem.class);
        new MaisEntregasTransporteImpl(configuracao).enviarPostagem(postagem, args[3]);
        for (ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
            System.out.println(objetoPostal.getComprovantePostagem() + " " + mapper.writeValueAsString(objetoPostal.getTransacaoApi()));
        }
    }
}
