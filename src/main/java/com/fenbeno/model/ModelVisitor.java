package com.fenbeno.model;

import com.lanlenex.datastore.DataUnavailableException;

/**
 * Visitor over the domain model; each entity's accept calls the method for its own type.
 */
public interface ModelVisitor {

    void visitStream(DomainModel.Stream stream) throws DataUnavailableException;

    void visitNode(DomainModel.Node node) throws DataUnavailableException;

    void visitMessage(DomainModel.Message message) throws DataUnavailableException;

    void visitPicture(DomainModel.Picture picture) throws DataUnavailableException;

    void visitBinary(DomainModel.Binary binary) throws DataUnavailableException;
}
