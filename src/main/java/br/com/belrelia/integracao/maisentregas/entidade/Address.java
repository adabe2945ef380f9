/*
 * Holds one stop of an order for PedidoRequest's address list: postal code, street and house
 * number, complement, receiver and phone, each read and written through plain getters and setters.
 */
package br.com.belrelia.integracao.maisentregas.entidade;

public class Address {

    /**
     * An int cannot keep a leading zero or a dash, so a postal code given as text has to be
     * reduced to its digits before setCep, and a code such as 01234-000 is stored as 1234000.
     */
    private int cep;
    private String street;
    /**
     * An int, so a house number with letters or none at all has to become a whole number first;
     * the tests expect "22A" to arrive as 22.
     */
    private int number;
    private String complement;
    private String receiver;
    private String phone;

    public int getCep() {
        return cep;
    }

    public void setCep(int cep) {
        this.cep = cep;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
