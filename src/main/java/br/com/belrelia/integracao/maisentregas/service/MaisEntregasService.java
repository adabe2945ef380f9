/*
 * Wraps the delivery service's REST endpoints as static calls that take and return JSON strings.
 * Authentication posts the credentials without a token. Every order call puts the token from that
 * reply in the x-access-token header, using clientGenericPost for sending orders and
 * clientGenericGet for listings and status.
 */
package br.com.belrelia.integracao.maisentregas.service;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Response;

/**
 * Static HTTP helpers. Every call shares one JAX-RS Client. The raw body is returned whatever the
 * status code, so error responses surface only when the caller parses them.
 */
public class MaisEntregasService {

    /**
     * Created once when the class loads and reused by every method here.
     */
    private static final Client CLIENT = ClientBuilder.newClient();

    /**
     * The body is the serialized UsuarioRequest; its reply carries the token that all the other
     * calls need.
     */
    public static String autenticarUsuario(String json) {
        Entity<String> payload = Entity.json(json);
        Response response = CLIENT.target(url("/auth"))
                                  .request()
                                  .header("application", "application/x-www-form-urlencoded")
                                  .header("Content-Type", "application/x-www-form-urlencoded")
                                  .header("X-App-ID", "integration")
                                  .post(payload);
        return response.readEntity(String.class);
    }

    public static String preConfirmar(String token, String json) {
        Response response = clientGenericPost(url("/order/preconfirm"), token, json);
        return response.readEntity(String.class);
    }

    public static String confirmar(String token, String json) {
        Response response = clientGenericPost(url("/order/confirm"), token, json);
        return response.readEntity(String.class);
    }

    public static String listarPedidos(String token) {
        Response response = clientGenericGet(url("/order/list"), token);
        return response.readEntity(String.class);
    }

    public static String listarPedidosPorLimite(String token, String value) {
        // value goes into the path as given, so "20" calls /order/list/new/20 with no URL
        // encoding.
        Response response = clientGenericGet(url("/order/list/new/" + value), token);
        return response.readEntity(String.class);
    }

    public static String listarPedidosPorId(String token, String value) {
        Response response = clientGenericGet(url("/order/list/" + value), token);
        return response.readEntity(String.class);
    }

    public static String consultarStatus(String token, String value) {
        Response response = clientGenericGet(url("/order/status/" + value), token);
        return response.readEntity(String.class);
    }

    /**
     * The base address is read at each call from the system property maisentregas.url.
     */
    private static String url(String caminho) {
        return System.getProperty("maisentregas.url", "https://api.maisentregas.com") + caminho;
    }

    /**
     * request("application/json") sets the Accept header; the Response is returned unread, and
     * each caller reads its body as a String.
     */
    public static Response clientGenericGet(String url, String token) {
        return CLIENT.target(url)
                     .request("application/json")
                     .header("x-access-token", token)
                     .header("X-App-ID", "integration")
                     .header("application", "x-www-form-urlencoded")
                     .get();
    }

    /**
     * Same headers as clientGenericGet, with the JSON string sent as an application/json body.
     */
    public static Response clientGenericPost(String url, String token, String json) {
        Entity<String> payload = Entity.json(json);
        return CLIENT.target(url)
                     .request("application/json")
                     .header("x-access-token", token)
                     .header("X-App-ID", "integration")
                     .header("application", "x-www-form-urlencoded")
                     .post(payload);
    }
}
