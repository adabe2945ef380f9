/*
 * Plain bean for one delivery order, with every field a String except the list of Address stops.
 * The tests read the JSON sent for an order by these same property names: city, billing,
 * deliveryMan and address. Every object of one Postagem goes into a single order, so one city and
 * one billing value cover them all.
 */
package br.com.belrelia.integracao.maisentregas.model;

import br.com.belrelia.integracao.maisentregas.entidade.Address;
import java.util.List;

public class PedidoRequest {

    private String client;
    /**
     * Tests expect the lower-case state, a slash and the hyphenated city, such as
     * "ba/lauro-de-freitas" when a recipient's city is Lauro de Freitas.
     */
    private String city;
    private String payment;
    /**
     * Tests expect "FATURADO" when the payment type is DUPLICATA and "ENTREGA" when it is CARTAO.
     */
    private String billing;
    private String delivery;
    /**
     * Tests expect this to be the second argument of enviarPostagem, so "42" is sent as "42".
     */
    private String deliveryMan;
    private String schedule;
    /**
     * Order matters: tests expect the sender at index 0, followed by the recipients in their
     * Postagem order.
     */
    private List<Address> address;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getBilling() {
        return billing;
    }

    public void setBilling(String billing) {
        this.billing = billing;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public String getDeliveryMan() {
        return deliveryMan;
    }

    public void setDeliveryMan(String deliveryMan) {
        this.deliveryMan = deliveryMan;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public List<Address> getAddress() {
        return address;
    }

    public void setAddress(List<Address> address) {
        this.address = address;
    }
}
