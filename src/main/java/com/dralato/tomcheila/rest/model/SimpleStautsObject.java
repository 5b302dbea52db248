/*
 * Holds a reply that carries only a status code; setStatus boxes an int, while getStatus returns
 * null until a status is set.
 */
package com.dralato.tomcheila.rest.model;

public class SimpleStautsObject {

    @com.google.gson.annotations.Expose
    private Integer status;


    /**
     * 
     * @return
     *     The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
