/*
 * Tests MaisEntregasTransporteImpl end to end against a local HTTP server from
 * MaisEntregasServidor. That server starts once on a free port and all tests share it, so orders
 * pile up from test to test and counts are taken before and after. The adapter finds the server
 * through the system property maisentregas.url, which apontar sets, and a test that swaps in
 * another server must put it back. Each test builds its own adapter, which logs in when it is
 * constructed, and reads a fresh Postagem from stubs/postagem.json. The tests then check each
 * ObjetoPostal's TransacaoApi and the JSON it records as sent.
 */
package br.com.belrelia.integracao.maisentregas;

import br.com.belrelia.integracao.maisentregas.service.MaisEntregasService;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.com.belrelia.transporte.api.model.ETipoPagamento;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.MaisEntregasServidor;

import static org.junit.jupiter.api.Assertions.*;

class MaisEntregasTransporteImplTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Shared by every test and stopped only in parar; the orders stored there outlive each test,
     * so no test may assume an empty list.
     */
    private static HttpServer servidor;

    /**
     * Port 0 lets the system pick a free port. This email and key are the only credentials the
     * server accepts, so transporte("chave") logs in and any other key is refused.
     */
    @BeforeAll
    static void iniciar() throws IOException {
        servidor = MaisEntregasServidor.iniciar(0, "loja@exemplo.com", "chave");
        apontar(servidor);
    }

    @AfterAll
    static void parar() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        servidor.stop(0);
    }

    /**
     * A wrong key leaves token null. The server answers 401 to any request without a known
     * x-access-token, so each object then records a failure with status 401.
     */
    @Test
    void autenticaNoConstrutorEUmaContaErradaTemOEnvioRecusado() throws Exception {
        assertNotNull(transporte("chave").token);
        MaisEntregasTransporteImpl errado = transporte("errada");
        assertNull(errado.token);
        for (ObjetoPostal objetoPostal : errado.enviarPostagem(postagem(), "42").getObjetoPostals()) {
            assertFalse(objetoPostal.getTransacaoApi().isSuccess());
            assertEquals(401, objetoPostal.getTransacaoApi().getStatusCode());
        }
    }

    @Test
    void enviaOsObjetosComoUmPedidoComORemetenteAntes() throws Exception {
        Postagem postagem = postagem();
        // Only the second object's city changes, yet the order's city below becomes
        // "ba/lauro-de-freitas", because one city is sent for the whole order.
        postagem.getObjetoPostals().get(1).getDestinatario().getEndereco().setCidade("Lauro de Freitas");
        // Expected below as number 22 at address index 1, since index 0 holds the sender.
        postagem.getObjetoPostals().get(0).getDestinatario().getEndereco().setNumero("22A");
        List<ObjetoPostal> objetos = transporte("chave").enviarPostagem(postagem, "42").getObjetoPostals();
        assertTrue(objetos.get(0).getTransacaoApi().isSuccess());
        assertTrue(objetos.get(1).getTransacaoApi().isSuccess());
        assertTrue(objetos.get(0).getComprovantePostagem().matches("\\d+"));
        // The same id on both objects shows that one Postagem goes out as a single order.
        assertEquals(objetos.get(0).getComprovantePostagem(), objetos.get(1).getComprovantePostagem());
        JsonNode enviado = MAPPER.readTree(objetos.get(0).getTransacaoApi().getJsonEnviado());
        assertEquals("ba/lauro-de-freitas", enviado.get("city").asText());
        assertEquals("Av. Sete de Setembro", enviado.at("/address/0/street").asText());
        assertEquals("Rua Chile", enviado.at("/address/1/street").asText());
        assertEquals(22, enviado.at("/address/1/number").asInt());
        assertEquals("Rua da Graca", enviado.at("/address/2/street").asText());
        // The second recipient's number is "S/N".
        assertEquals(1, enviado.at("/address/2/number").asInt());
    }

    /**
     * Sends two orders, the second for deliveryMan "43", then queries the list, limit, id and
     * status calls of MaisEntregasService with the adapter's token.
     */
    @Test
    void listaEConsultaOsPedidos() throws Exception {
        MaisEntregasTransporteImpl transporte = transporte("chave");
        String id = transporte.enviarPostagem(postagem(), "42").getObjetoPostals().get(0).getComprovantePostagem();
        transporte.enviarPostagem(postagem(), "43");
        JsonNode todos = ler(MaisEntregasService.listarPedidos(transporte.token)).get("data");
        // Earlier tests may already have stored orders, so the first order sent here is found
        // second to last, not at index 0.
        assertEquals(id, todos.get(todos.size() - 2).get("order").asText());
        // A limit of "1" returns only the newest order, the one sent for "43".
        JsonNode novos = ler(MaisEntregasService.listarPedidosPorLimite(transporte.token, "1")).get("data");
        assertEquals(1, novos.size());
        assertEquals("43", novos.get(0).get("deliveryMan").asText());
        assertEquals(id, ler(MaisEntregasService.listarPedidosPorId(transporte.token, id)).at("/data/order").asText());
        // An id past the stored orders still returns a body, and that body carries statusCode 404.
        assertEquals(404, ler(MaisEntregasService.listarPedidosPorId(transporte.token, "999")).get("statusCode").asInt());
        assertEquals("CONFIRMADO", ler(MaisEntregasService.consultarStatus(transporte.token, id)).get("status").asText());
    }

    /**
     * A sender number of "S/N" stops the postagem before the order is confirmed. Every object gets
     * the same message and the order count stays the same.
     */
    @Test
    void remetenteSemNumeroMarcaTodosOsObjetosENaoEnviaNada() throws Exception {
        MaisEntregasTransporteImpl transporte = transporte("chave");
        int antes = contarPedidos(transporte.token);
        Postagem postagem = postagem();
        postagem.getRemetente().getEndereco().setNumero("S/N");
        for (ObjetoPostal objetoPostal : transporte.enviarPostagem(postagem, "42").getObjetoPostals()) {
            assertFalse(objetoPostal.getTransacaoApi().isSuccess());
            assertEquals("Cadastro de Filial está com endereço sem numero", objetoPostal.getTransacaoApi().getMessage());
        }
        assertEquals(antes, contarPedidos(transporte.token));
    }

    /**
     * With every recipient's CEP unreadable, only the sender address is left in the sent JSON. The
     * server needs at least two addresses, so preconfirmation refuses the order and nothing is
     * stored.
     */
    @Test
    void cepInvalidoDeixaSoORemetenteEAPreConfirmacaoRecusa() throws Exception {
        MaisEntregasTransporteImpl transporte = transporte("chave");
        int antes = contarPedidos(transporte.token);
        Postagem postagem = postagem();
        postagem.getObjetoPostals().forEach(o -> o.getDestinatario().getEndereco().setCep("sem cep"));
        for (ObjetoPostal objetoPostal : transporte.enviarPostagem(postagem, "42").getObjetoPostals()) {
            assertEquals("Interno não esperado", objetoPostal.getTransacaoApi().getError());
            assertEquals(1, ler(objetoPostal.getTransacaoApi().getJsonEnviado()).get("address").size());
        }
        assertEquals(antes, contarPedidos(transporte.token));
    }

    /**
     * An unreadable CEP on one recipient fails only that object and leaves its comprovantePostagem
     * null. The other recipient is still sent and succeeds.
     */
    @Test
    void cepInvalidoMarcaSoAqueleObjetoEOsOutrosSaoEnviados() throws Exception {
        Postagem postagem = postagem();
        postagem.getObjetoPostals().get(0).getDestinatario().getEndereco().setCep("sem cep");
        List<ObjetoPostal> objetos = transporte("chave").enviarPostagem(postagem, "42").getObjetoPostals();
        assertFalse(objetos.get(0).getTransacaoApi().isSuccess());
        assertNull(objetos.get(0).getComprovantePostagem());
        assertTrue(objetos.get(1).getTransacaoApi().isSuccess());
    }

    @Test
    void cobrancaSegueOTipoDePagamento() throws Exception {
        assertEquals("FATURADO", cobranca(ETipoPagamento.DUPLICATA));
        assertEquals("ENTREGA", cobranca(ETipoPagamento.CARTAO));
    }

    /**
     * A gateway that answers 502 with no body gives a reply that cannot be read as JSON. Every
     * object is marked with the same error yet still records the JSON that was sent.
     */
    @Test
    void respostaQueNaoEJsonMarcaTodosOsObjetos() throws Exception {
        MaisEntregasTransporteImpl transporte = transporte("chave");
        HttpServer gateway = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        gateway.createContext("/", exchange -> {
            // A length of -1 means the response has no body.
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        // The adapter was built before this swap, so the URL is picked up when requests go out,
        // not only at construction.
        apontar(gateway);
        try {
            for (ObjetoPostal objetoPostal : transporte.enviarPostagem(postagem(), "42").getObjetoPostals()) {
                assertFalse(objetoPostal.getTransacaoApi().isSuccess());
                assertEquals("Interno não esperado", objetoPostal.getTransacaoApi().getError());
                assertEquals("42", ler(objetoPostal.getTransacaoApi().getJsonEnviado()).get("deliveryMan").asText());
            }
        } finally {
            gateway.stop(0);
            // Runs even when an assertion fails, so later tests reach the shared server and not
            // the stopped gateway.
            apontar(servidor);
        }
    }

    /**
     * Sets the URL the adapter uses to reach the server, from the port the server actually bound.
     */
    private static void apontar(HttpServer server) {
        System.setProperty("maisentregas.url", "http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Uses the server's email with the given key. Construction already performs the login, so a
     * wrong key gives an adapter whose token is null.
     */
    private static MaisEntregasTransporteImpl transporte(String senha) throws Exception {
        Configuracao configuracao = new Configuracao();
        configuracao.setUsuario("loja@exemplo.com");
        configuracao.setSenha(senha);
        return new MaisEntregasTransporteImpl(configuracao);
    }

    /**
     * Returns a new Postagem on each call, so tests can change it freely. The path is relative to
     * the working directory.
     */
    private static Postagem postagem() throws IOException {
        return MAPPER.readValue(new File("stubs/postagem.json"), Postagem.class);
    }

    private static JsonNode ler(String json) throws IOException {
        return MAPPER.readTree(json);
    }

    /**
     * Counts every order the shared server holds, which shows whether a failed postagem confirmed
     * anything.
     */
    private static int contarPedidos(String token) throws IOException {
        return ler(MaisEntregasService.listarPedidos(token)).get("data").size();
    }

    /**
     * Sets every object's payment type and returns the billing text from the JSON recorded for the
     * first object.
     */
    private static String cobranca(ETipoPagamento tipo) throws Exception {
        Postagem postagem = postagem();
        postagem.getObjetoPostals().forEach(o -> o.setTipoPagamento(tipo));
        return ler(transporte("chave").enviarPostagem(postagem, "42").getObjetoPostals().get(0).getTransacaoApi().getJsonEnviado()).get("billing").asText();
    }
}
