// Stand-in for the Mais Entregas API, which can't be reached here: orders are kept in memory.
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MaisEntregasServidor {

    private final ObjectMapper mapper = new ObjectMapper();
    private final Set<String> tokens = new HashSet<>();
    private final List<ObjectNode> pedidos = new ArrayList<>();
    private final String email;
    private final String apikey;

    private MaisEntregasServidor(String email, String apikey) {
        this.email = email;
        this.apikey = apikey;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = iniciar(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Mais Entregas stand-in at http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer iniciar(int porta, String email, String apikey) throws IOException {
        MaisEntregasServidor servidor = new MaisEntregasServidor(email, apikey);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        server.createContext("/", servidor::tratar);
        server.start();
        return server;
    }

    private synchronized void tratar(HttpExchange exchange) throws IOException {
        ObjectNode resposta;
        try {
            resposta = responder(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("x-access-token"), exchange.getRequestBody().readAllBytes());
        } catch (IOException | RuntimeException e) {
            resposta = erro(400, "Invalid request: " + e.getMessage());
        }
        byte[] corpo = mapper.writeValueAsBytes(resposta);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(resposta.get("statusCode").asInt(), corpo.length);
        exchange.getResponseBody().write(corpo);
        exchange.close();
    }

    private ObjectNode responder(String caminho, String token, byte[] corpo) throws IOException {
        if (caminho.equals("/auth")) {
            JsonNode usuario = mapper.readTree(corpo);
            if (!email.equals(usuario.path("email").asText()) || !apikey.equals(usuario.path("apikey").asText())) {
                return erro(401, "Invalid email or apikey");
            }
            String novo = UUID.randomUUID().toString();
            tokens.add(novo);
            return resposta(200, "Authenticated").put("access_token", novo);
        }
        if (!tokens.contains(token)) {
            return erro(401, "Invalid or missing x-access-token");
        }
        if (caminho.equals("/order/preconfirm") || caminho.equals("/order/confirm")) {
            ObjectNode pedido = (ObjectNode) mapper.readTree(corpo);
            String falha = validar(pedido);
            if (falha != null) {
                return erro(400, falha);
            }
            if (caminho.endsWith("preconfirm")) {
                return resposta(200, "Order can be confirmed");
            }
            pedido.put("order", pedidos.size() + 1).put("status", "CONFIRMADO");
            pedidos.add(pedido);
            return resposta(200, "Order confirmed").put("order", pedidos.size());
        }
        if (caminho.equals("/order/list")) {
            return lista(pedidos);
        }
        if (caminho.startsWith("/order/list/new/")) {
            int n = Math.min(Integer.parseInt(caminho.substring(16)), pedidos.size());
            return lista(pedidos.subList(pedidos.size() - n, pedidos.size()));
        }
        if (caminho.matches("/order/(list|status)/\\d+")) {
            String[] partes = caminho.split("/");
            int id = Integer.parseInt(partes[3]);
            if (id < 1 || id > pedidos.size()) {
                return erro(404, "Order " + id + " not found");
            }
            ObjectNode pedido = pedidos.get(id - 1);
            if (partes[2].equals("status")) {
                return resposta(200, "Order status").put("order", id).put("status", pedido.get("status").asText());
            }
            ObjectNode resposta = resposta(200, "Order found");
            resposta.set("data", pedido);
            return resposta;
        }
        return erro(404, "Not found: " + caminho);
    }

    private String validar(JsonNode pedido) {
        if (!pedido.path("city").asText().matches("[a-z]{2}/[^/\\s]+")) {
            return "city must be uf/cidade";
        }
        JsonNode enderecos = pedido.path("address");
        if (enderecos.size() < 2) {
            return "address needs the pickup and at least one delivery address";
        }
        for (int i = 1; i < enderecos.size(); i++) {
            if (enderecos.get(i).path("receiver").asText().isEmpty()) {
                return "address " + i + " has no receiver";
            }
        }
        return null;
    }

    private ObjectNode lista(List<ObjectNode> lista) {
        ObjectNode resposta = resposta(200, lista.size() + " orders");
        resposta.putArray("data").addAll(lista);
        return resposta;
    }

    private ObjectNode resposta(int statusCode, String message) {
        return mapper.createObjectNode().put("success", statusCode == 200).put("statusCode", statusCode).put("message", message);
    }

    private ObjectNode erro(int statusCode, String message) {
        return resposta(statusCode, message).put("error", message);
    }
}
