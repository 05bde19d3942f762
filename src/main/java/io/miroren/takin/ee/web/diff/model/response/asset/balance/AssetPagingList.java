package io.miroren.takin.ee.web.diff.model.response.asset.balance;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;

/**
 * One page of rows, with the total row count and a summary amount over all pages.
 */
@Data
public class AssetPagingList<T> {

    /**
     * Preformatted text; in the balance history it covers all matching rows, not only this page.
     */
    @ApiModelProperty("汇总金额")
    private String sum;

    @ApiModelProperty("当前页数据")
    private List<T> list;

    /**
     * Rows across all pages, not the size of list.
     */
    @ApiModelProperty("总条数")
    private Long total;

    public static <T> AssetPagingList<T> of(String sum, List<T> list, Long total) {
        AssetPagingList<T> pagingList = new AssetPagingList<>();
        pagingList.setSum(sum);
        pagingList.setList(list);
        pagingList.setTotal(total);
        return pagingList;
    }
}
