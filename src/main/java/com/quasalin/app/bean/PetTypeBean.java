/*
 * Wraps a response whose data field is a list of GetPetType items.
 */
package com.quasalin.app.bean;

import java.util.List;

public class PetTypeBean {
    public List<GetPetType> data;
}
