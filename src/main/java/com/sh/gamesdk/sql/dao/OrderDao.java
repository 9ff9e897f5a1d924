/*
 * Contract for storing, removing, updating, listing and replacing queued order records.
 */
package com.sh.gamesdk.sql.dao;

import java.util.List;

public interface OrderDao {
    void add(Order order);

    void delete(String id, int isReportFail);

    void update(Order order);

    List<Order> query();

    void replace(Order order);
}
