/*
 * Adapts the shared transport API to a delivery service that takes orders as JSON over HTTP. The
 * constructor logs in once with the configured user and key, and it keeps the returned access
 * token for later calls. enviarPostagem folds every postal object of a shipment into one order:
 * the sender's address goes first, then one address per recipient. It sends that order through
 * preConfirmar and, when that succeeds, through confirmar. The outcome of that exchange, or a
 * local validation error, is written onto each object's TransacaoApi, and the same Postagem is
 * returned. Cancelling, tracking and looking up a shipment throw UnsupportedOperationException.
 */
package br.com.belrelia.integracao.maisentregas;

import br.com.belrelia.integracao.maisentregas.entidade.Address;
import br.com.belrelia.integracao.maisentregas.model.EReceber;
import br.com.belrelia.integracao.maisentregas.model.ETipoPagamentoMaisEntrega;
import br.com.belrelia.integracao.maisentregas.model.PedidoRequest;
import br.com.belrelia.integracao.maisentregas.model.PedidoResponse;
import br.com.belrelia.integracao.maisentregas.model.UsuarioRequest;
import br.com.belrelia.integracao.maisentregas.model.UsuarioResponse;
import br.com.belrelia.integracao.maisentregas.service.MaisEntregasService;
import br.com.belrelia.transporte.api.TransporteAbstract;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.com.belrelia.transporte.api.model.DetalheRastreio;
import br.com.belrelia.transporte.api.model.ETipoPagamento;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.TransacaoApi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.util.StringUtils;

public class MaisEntregasTransporteImpl extends TransporteAbstract {

    /**
     * Access token from the login in the constructor; preConfirmar and confirmar send it with each
     * order call, and nothing shown renews it.
     */
    protected String token;

    /**
     * Logs in before the object can be used: any IOException from the login call, or from parsing
     * its reply, escapes the constructor, so no instance is created in that case.
     */
    public MaisEntregasTransporteImpl(Configuracao configuracao) throws Exception {
        super(configuracao);
        UsuarioRequest usuarioRequest = new UsuarioRequest();
        usuarioRequest.setEmail(configuracao.getUsuario());
        usuarioRequest.setApikey(configuracao.getSenha());
        token = this.obterToken(usuarioRequest);
    }

    @Override
    public Collection<String> getCodigoRastreio(ConsultaEtiqueta consultaEtiqueta) throws TransporteException {
        return null;
    }

    @Override
    public boolean isGeraCodigoRastreio() {
        return false;
    }

    /**
     * Builds a single PedidoRequest for the whole shipment. Objects that fail validation are
     * marked and skipped, while the rest are collected in enviados and all receive the one
     * response. A null postagem is returned as is, with nothing sent.
     */
    @Override
    public Postagem enviarPostagem(Postagem postagem, String nrMatriculaEntregador) throws TransporteException {
        if (postagem != null) {
            PedidoRequest prqt = new PedidoRequest();
            prqt.setAddress(new ArrayList<>());
            // Keeps the sender address to one entry at the head of the list; it stays false until
            // a sender CEP parses, so a later object tries the sender address again.
            boolean jaPegouEndFilial = false;
            // Only objects whose addresses went into the order; the result loops below write to
            // these and not to those skipped.
            Collection<ObjetoPostal> enviados = new ArrayList<>();
            for (ObjetoPostal objetoPostal : postagem.getObjetoPostals()) {
                try {
                    // Only the first run of digits counts, and a non-digit ahead of it becomes 0.
                    // For example "12A" gives 12, and "S/N" gives "000", which is 0. An empty string
                    // or a value beyond int range throws NumberFormatException, which is caught below.
                    int numeroFilial = Integer.parseInt(postagem.getRemetente().getEndereco().getNumero().replaceAll("(\\d)\\D.*", "$1").replaceAll("\\D", "0"));
                    int numeroCliente = Integer.parseInt(objetoPostal.getDestinatario().getEndereco().getNumero().replaceAll("(\\d)\\D.*", "$1").replaceAll("\\D", "0"));
                    // The sender number is the same for every object, so a sender number of zero
                    // rejects all of them and no address is added, so no request goes out. A
                    // missing recipient number only falls back to 1.
                    if (numeroFilial <= 0) {
                        objetoPostal.setTransacaoApi(new TransacaoApi());
                        objetoPostal.getTransacaoApi().setJsonEnviado("");
                        objetoPostal.getTransacaoApi().setJsonRecebido("");
                        objetoPostal.getTransacaoApi().setMessage("Cadastro de Filial está com endereço sem numero");
                        objetoPostal.getTransacaoApi().setSuccess(false);
                        objetoPostal.getTransacaoApi().setStatusCode(0);
                        objetoPostal.getTransacaoApi().setError("Interno validação de dados");
                        continue;
                    } else if (numeroCliente <= 0) {
                        numeroCliente = 1;//Se não vier numero coloca o numero 1
                    }
                    // For uf "BA" and cidade "Feira de Santana" this yields "ba/feira de santana",
                    // and the next line turns the spaces into dashes: "ba/feira-de-santana".
                    String city = String.format("%s/%s", objetoPostal.getDestinatario().getEndereco().getUf(), StringUtils.capitalize(objetoPostal.getDestinatario().getEndereco().getCidade())).toLowerCase();
                    // These order-level fields sit on the shared request and are set again for
                    // each accepted object, so the last accepted object's city and billing are the
                    // values sent.
                    prqt.setClient(configuracao.getUsuario());
                    prqt.setCity(city.replaceAll(" ", "-")); //ba/salvador
                    prqt.setPayment(this.getTipoPagamento(objetoPostal.getTipoPagamento()));
                    prqt.setPayment("CONTRATO");
                    prqt.setBilling(this.getReceber(objetoPostal.getTipoPagamento()));
                    prqt.setDelivery("IMEDIATO");
                    prqt.setDeliveryMan(nrMatriculaEntregador);
                    // With NON_NULL inclusion in preConfirmar and confirmar, this null schedule is
                    // left out of the JSON entirely.
                    prqt.setSchedule(null);
                    if (!jaPegouEndFilial) {
                        Address adFilial = new Address();
                        // Keeps digits only, so "01310-100" becomes 1310100 with its leading zero
                        // lost; a CEP with no digits parses "" and throws NumberFormatException
                        // before the flag is set.
                        adFilial.setCep(Integer.parseInt(postagem.getRemetente().getEndereco().getCep().replaceAll("\\D", "")));
                        adFilial.setStreet(postagem.getRemetente().getEndereco().getLogradouro());
                        adFilial.setNumber(numeroFilial);
                        adFilial.setComplement(postagem.getRemetente().getEndereco().getComplemento());
                        adFilial.setPhone(postagem.getRemetente().getTelefone());
                        prqt.getAddress().add(adFilial);
                        jaPegouEndFilial = true;
                    }
                    Address adCliente = new Address();
                    // A failure here leaves any sender address already added in the list, while
                    // this object stays out of enviados.
                    adCliente.setCep(Integer.parseInt(objetoPostal.getDestinatario().getEndereco().getCep().replaceAll("\\D", "")));
                    adCliente.setStreet(objetoPostal.getDestinatario().getEndereco().getLogradouro());
                    adCliente.setNumber(numeroCliente);
                    adCliente.setComplement(objetoPostal.getDestinatario().getEndereco().getComplemento());
                    adCliente.setReceiver(objetoPostal.getDestinatario().getNome());
                    adCliente.setPhone(objetoPostal.getDestinatario().getTelefone());
                    prqt.getAddress().add(adCliente);
                    enviados.add(objetoPostal);
                } catch (NumberFormatException e) {
                    objetoPostal.setTransacaoApi(new TransacaoApi());
                    objetoPostal.getTransacaoApi().setJsonEnviado("");
                    objetoPostal.getTransacaoApi().setJsonRecebido("");
                    objetoPostal.getTransacaoApi().setMessage(e.getMessage());
                    objetoPostal.getTransacaoApi().setSuccess(false);
                    objetoPostal.getTransacaoApi().setStatusCode(0);
                    objetoPostal.getTransacaoApi().setError("Interno não esperado");
                    try {
                        objetoPostal.getTransacaoApi().setJsonEnviado(new ObjectMapper().writeValueAsString(prqt));
                    } catch (JsonProcessingException ex1) {
                    }
                }
            }
            // Sends only when at least one address was added, which happens only after the sender
            // address is in the list.
            if (prqt.getAddress() != null && prqt.getAddress().size() > 0) {
                try {
                    // The preconfirm call goes first and confirm follows only if it reports
                    // success; when preconfirm fails, its own response is the result copied onto
                    // every sent object.
                    PedidoResponse prps = this.preConfirmar(prqt);
                    if (prps.isSuccess()) {
                        prps = this.confirmar(prqt);
                    }
                    // Every object that went into the order gets its single result. All of them
                    // share the same order number.
                    for (ObjetoPostal objetoPostal : enviados) {
                        objetoPostal.setComprovantePostagem(String.valueOf(prps.getOrder()));
                        objetoPostal.setTransacaoApi(new TransacaoApi());
                        objetoPostal.getTransacaoApi().setJsonEnviado(prps.getJsonEnviado());
                        objetoPostal.getTransacaoApi().setJsonRecebido(prps.getJsonRecebido());
                        objetoPostal.getTransacaoApi().setMessage(prps.getMessage());
                        objetoPostal.getTransacaoApi().setSuccess(prps.isSuccess());
                        objetoPostal.getTransacaoApi().setStatusCode(prps.getStatusCode());
                        objetoPostal.getTransacaoApi().setError(prps.getError());
                    }
                } catch (IOException ex) {
                    for (ObjetoPostal objetoPostal : enviados) {
                        objetoPostal.setTransacaoApi(new TransacaoApi());
                        objetoPostal.getTransacaoApi().setJsonEnviado("");
                        objetoPostal.getTransacaoApi().setJsonRecebido("");
                        objetoPostal.getTransacaoApi().setMessage(ex.getMessage());
                        objetoPostal.getTransacaoApi().setSuccess(false);
                        objetoPostal.getTransacaoApi().setStatusCode(0);
                        objetoPostal.getTransacaoApi().setError("Interno não esperado");
                        try {
                            objetoPostal.getTransacaoApi().setJsonEnviado(new ObjectMapper().writeValueAsString(prqt));
                        } catch (JsonProcessingException e) {
                        }
                    }
                }
            }
        }
        return postagem;
    }

    @Override
    public boolean cancelarEntrega(String codigoRastreio, Long codigoPostagem, String tipo, String motivo) throws TransporteException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Collection<DetalheRastreio> rastreio(String codigoRastreio) throws TransporteException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Postagem consultarPostagem(Long codigoPostagem) throws TransporteException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Maps the shared payment type: the account-style types become FATURADO, CARTAO becomes
     * MAQUINA_CARTAO, and any other type becomes DINHEIRO. A null type throws NullPointerException
     * from the switch.
     */
    private String getTipoPagamento(ETipoPagamento eTipoPagamento) {
        switch (eTipoPagamento) {
            case OUTRA:
            case DUPLICATA:
            case NCC:
            case CONVENIO:
            case CREDIARIO:
            case PBM:
            case VALE_COMPRA:
                return ETipoPagamentoMaisEntrega.FATURADO.name();
            case CARTAO:
                return ETipoPagamentoMaisEntrega.MAQUINA_CARTAO.name();
            default:
                return ETipoPagamentoMaisEntrega.DINHEIRO.name();
        }
    }

    /**
     * Serializes the order without null fields, posts it with the token and parses the reply. It
     * keeps the exact JSON sent and received on the response, so it can be recorded on
     * TransacaoApi.
     */
    private PedidoResponse preConfirmar(PedidoRequest pedidoRequest) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String json = mapper.writeValueAsString(pedidoRequest);
        String retorno = MaisEntregasService.preConfirmar(token, json);
        PedidoResponse pedidoResponse = mapper.readValue(retorno, PedidoResponse.class);
        pedidoResponse.setJsonEnviado(json);
        pedidoResponse.setJsonRecebido(retorno);
        return pedidoResponse;
    }

    /**
     * Same round trip but without a token; only the access token is returned, so the JSON recorded
     * on the response goes no further.
     */
    private String obterToken(UsuarioRequest usuarioRequest) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String json = mapper.writeValueAsString(usuarioRequest);
        String retorno = MaisEntregasService.autenticarUsuario(json);
        UsuarioResponse ur = mapper.readValue(retorno, UsuarioResponse.class);
        ur.setJsonEnviado(json);
        ur.setJsonRecebido(retorno);
        return ur.getAccess_token();
    }

    /**
     * Same as preConfirmar but against the confirm endpoint; a reply that does not map onto
     * PedidoResponse throws JsonProcessingException, an IOException subclass.
     */
    private PedidoResponse confirmar(PedidoRequest pedidoRequest) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String json = mapper.writeValueAsString(pedidoRequest);
        String retorno = MaisEntregasService.confirmar(token, json);
        PedidoResponse pedidoResponse = mapper.readValue(retorno, PedidoResponse.class);
        pedidoResponse.setJsonEnviado(json);
        pedidoResponse.setJsonRecebido(retorno);
        return pedidoResponse;
    }

    /**
     * Billing side of the same grouping: the account-style types are billed as FATURADO, and every
     * other type, CARTAO included, as ENTREGA.
     */
    private String getReceber(ETipoPagamento eTipoPagamento) {
        switch (eTipoPagamento) {
            case OUTRA:
            case DUPLICATA:
            case NCC:
            case CONVENIO:
            case CREDIARIO:
            case PBM:
            case VALE_COMPRA:
                return EReceber.FATURADO.name();
            default:
                return EReceber.ENTREGA.name();
        }
    }
}
