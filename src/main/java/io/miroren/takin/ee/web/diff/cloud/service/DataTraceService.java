package io.miroren.takin.ee.web.diff.cloud.service;

/**
 * 数据追踪服务
 */
public interface DataTraceService {


    /**
     * 生成场景执行记录
     * @param id 场景ID
     * @param userId 用户ID
     */
    boolean scene(Long id, Long userId);

    /**
     * 生成场景执行记录
     * @param id 报告ID
     * @param userId 用户ID
     */
    boolean report(Long id, Long userId);

}
