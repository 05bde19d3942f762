-- Stand-in schema of the host's tables that the plug-in reads and changes.
CREATE TABLE IF NOT EXISTS `t_report` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `scene_id` BIGINT,
    `scene_name` VARCHAR(128),
    `start_time` DATETIME,
    `end_time` DATETIME,
    `total_request` BIGINT,
    `avg_success_rate` DECIMAL(10, 2),
    `avg_rt` DECIMAL(10, 2),
    `avg_tps` DECIMAL(10, 2),
    `user_id` BIGINT,
    `features` TEXT,
    PRIMARY KEY (`id`)
);

CREATE TABLE IF NOT EXISTS `t_report_business_activity_detail` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `report_id` BIGINT NOT NULL,
    `business_activity_id` BIGINT,
    `business_activity_name` VARCHAR(128),
    `total_request` BIGINT,
    `success_rate` DECIMAL(10, 2),
    `avg_rt` DECIMAL(10, 2),
    `avg_tps` DECIMAL(10, 2),
    PRIMARY KEY (`id`),
    KEY `idx_report_id` (`report_id`)
);

CREATE TABLE IF NOT EXISTS `t_scene_manage` (
    `id` BIGINT NOT NULL AUTO_INCREMENT,
    `scene_name` VARCHAR(128),
    `user_id` BIGINT,
    PRIMARY KEY (`id`)
);
